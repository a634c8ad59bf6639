/*
 * Shows one position, handed over in Attente's intent extras, on a map with a titled marker and in
 * a Street View panorama. onCreate reads the coordinates, title and town before setting up either
 * view, because both use them. The map is fetched on creation and retried on each resume until it
 * is available, and location display is switched on in onResume and off in onPause. Two handlers
 * take the clicked ToggleButton: one changes the split between map and panorama, the other
 * switches the map type.
 */
package com.telrovan.tesou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LaActivity extends FragmentActivity {

    double Latitude ;
    double Longitude ;
    String num ;
    String town ;
    /**
     * Null until the map fragment yields a map, which is why every use checks for null.
     */
    private GoogleMap mMap;
    private StreetViewPanorama mSvp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.la);
        final Intent i = getIntent();
        // Missing extras give 0.0 coordinates and a null title and town.
        Latitude = i.getDoubleExtra(Attente.ReLatitude,0.0) ;
        Longitude = i.getDoubleExtra(Attente.ReLongitude,0.0) ;
        num = i.getStringExtra(Attente.Renum) ;
        town = i.getStringExtra(Attente.villename) ;
        setUpMapIfNeeded();
        setUpStreetViewPanoramaIfNeeded(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        // mMap stays null while the map could not be obtained.
        if (mMap != null) mMap.setMyLocationEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMap != null) mMap.setMyLocationEnabled(false);
    }

    private void setUpMapIfNeeded() {
        // Runs from onCreate and from each onResume. Once mMap is set nothing repeats, so the
        // marker is added only once.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        // The marker's title is the address or sender passed from Attente, its snippet is the
        // "locality, country" text, and its info window opens at once.
        mMap.addMarker( new MarkerOptions().position(new LatLng(Latitude,Longitude )) .title(num) .snippet(town)) .showInfoWindow();
        // Zoom 15 frames the marker at street level; the split toggle later moves between 15 and
        // 17.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Latitude,Longitude), 15));
    }

    private void setUpStreetViewPanoramaIfNeeded(Bundle savedInstanceState) {
        if (mSvp == null) {
            mSvp = ((SupportStreetViewPanoramaFragment)
                    getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama))
                    .getStreetViewPanorama();
            // The position is set only on first creation, so the panorama is not recentred after a
            // recreation.
            if (mSvp != null && savedInstanceState == null) {
                mSvp.setPosition(new LatLng(Latitude, Longitude));
            }
        }
    }

    public void onToggleClicked1(View view) {
        boolean on = ((ToggleButton) view).isChecked();
        // On: map and panorama share space equally at 0.5 each, the map zooms in to 17 and the
        // panorama is recentred. Off: the panorama gets weight 1 and the map 0, and the map
        // returns to zoom 15.
        if (on) {
            LinearLayout Lmap = (LinearLayout) findViewById(R.id.LinearMap);
            LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) Lmap.getLayoutParams();
            mapParams.weight=0.5f ;
            LinearLayout Lstreet = (LinearLayout) findViewById(R.id.LinearStreet);
            LinearLayout.LayoutParams streetParams = (LinearLayout.LayoutParams) Lstreet.getLayoutParams();
            streetParams.weight=0.5f ;
            if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
            if (mSvp != null) mSvp.setPosition(new LatLng(Latitude, Longitude));
        } else {
            LinearLayout Lstreet = (LinearLayout) findViewById(R.id.LinearStreet);
            LinearLayout.LayoutParams streetParams = (LinearLayout.LayoutParams) Lstreet.getLayoutParams();
            streetParams.weight=1 ;
            LinearLayout Lmap = (LinearLayout) findViewById(R.id.LinearMap);
            LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) Lmap.getLayoutParams();
            mapParams.weight=0 ;
            if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    public void onToggleClicked2(View view) {
        // Ignored while no map is available.
        if (mMap == null) return;
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

}
