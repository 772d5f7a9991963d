// Stand-in for Google Maps' Marker: a marker on a map; at most one marker of a map shows its info window.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions mOptions;
    /**
     * The marker list of the map this marker is on; remove() takes it out of there.
     */
    private final List<Marker> mMapMarkers;
    private boolean mInfoWindowShown = false;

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
        mInfoWindowShown = false;
        mMapMarkers.remove(this);
    }

    /**
     * Shows this marker's info window and hides the one of any other marker on the map; a removed
     * marker shows none.
     */
    public void showInfoWindow() {
        for (Marker marker : mMapMarkers) {
            marker.mInfoWindowShown = false;
        }
        mInfoWindowShown = mMapMarkers.contains(this);
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown && mMapMarkers.contains(this);
    }
}
