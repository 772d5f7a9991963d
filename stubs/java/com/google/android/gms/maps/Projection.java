// Stand-in for Google Maps' Projection: the web-mercator view of a camera position on a view of a given size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A snapshot: it does not follow later camera moves. Tilt and bearing are not drawn, so the visible
 * region is the upright rectangle around the target.
 */
public final class Projection {

    /** Width of the whole world in dp at zoom 0. */
    static final double TILE_DP = 256;

    private final CameraPosition mCamera;
    private final double mWidthDp;
    private final double mHeightDp;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        mCamera = camera;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public VisibleRegion getVisibleRegion() {
        double world = TILE_DP * Math.pow(2, mCamera.zoom);
        double x = x(mCamera.target.longitude);
        double y = y(mCamera.target.latitude);
        double halfWidth = mWidthDp / 2 / world;
        double halfHeight = mHeightDp / 2 / world;
        LatLng nearLeft = point(x - halfWidth, y + halfHeight);
        LatLng farRight = point(x + halfWidth, y - halfHeight);
        return new VisibleRegion(new LatLngBounds(nearLeft, farRight));
    }

    private static LatLng point(double x, double y) {
        return new LatLng(latitude(y), longitude(x));
    }

    /** Web-mercator x of a longitude, 0 (180 W) to 1 (180 E). */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web-mercator y of a latitude, 0 at the top (about 85 N) to 1 at the bottom. */
    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }
}
