package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner: it holds the banner's place in the layout and shows no ad.
 */
public class AdView extends View {

    /**
     * Layout attributes are ignored here; the real banner reads its ad size and unit from them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: the request is dropped and nothing is shown. */
    public void loadAd(AdRequest request) {
    }
}
