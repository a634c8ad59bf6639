package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker placed on the map: it keeps what it was given, and nothing is drawn.
 */
public class Marker {
    /**
     * Shared, not copied as in the library.
     */
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
