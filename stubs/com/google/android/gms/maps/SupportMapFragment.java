package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the map fragment: a plain green area in place of the map, and the GoogleMap
 * stand-in that keeps what the code sets on it.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(170, 210, 160));
        return view;
    }

    /**
     * Never null; the library's is null until ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
