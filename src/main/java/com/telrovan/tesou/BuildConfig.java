package com.telrovan.tesou;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
