// Stand-in for Google Maps' Marker: a marker on a map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions mOptions;
    /**
     * The marker list of the map this marker is on; remove() takes it out of there.
     */
    private final List<Marker> mMapMarkers;

    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        mOptions = options;
        mMapMarkers = mapMarkers;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }

    public void remove() {
        mMapMarkers.remove(this);
    }

    /**
     * Nothing is drawn, so there is no info window to show.
     */
    public void showInfoWindow() {
    }
}
