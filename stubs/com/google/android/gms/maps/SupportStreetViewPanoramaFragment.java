package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the street view fragment: a plain grey area in place of the panorama, and the
 * StreetViewPanorama stand-in that keeps its position.
 */
public class SupportStreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(150, 150, 150));
        return view;
    }

    /**
     * Never null; the library's is null until ready.
     */
    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }
}
