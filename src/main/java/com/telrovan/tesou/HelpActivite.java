package com.telrovan.tesou;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how the app is used.
 */
public class HelpActivite extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The help text shown comes from this layout; MainActivityTest reads txt_help.
        setContentView(R.layout.help);
    }
}
