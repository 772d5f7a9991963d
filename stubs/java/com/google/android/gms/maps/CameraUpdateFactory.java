// Stand-in for Google Maps' CameraUpdateFactory: camera moves to a position, to a point and zoom, or to fit bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((from, widthPx, heightPx, density) -> position);
    }

    /**
     * Keeps the tilt and bearing.
     */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((from, widthPx, heightPx, density) -> new CameraPosition(latLng, zoom, from.tilt, from.bearing));
    }

    /**
     * Centres the bounds (in web-mercator terms) at the greatest zoom that shows them whole inside the
     * view less the padding (pixels) on every side; tilt and bearing become 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((from, widthPx, heightPx, density) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double spanX = Projection.x(bounds.northeast.longitude) - west;
            if (spanX < 0) spanX += 1;
            double north = Projection.y(bounds.northeast.latitude);
            double spanY = Projection.y(bounds.southwest.latitude) - north;
            double widthDp = Math.max(1, widthPx - 2 * padding) / density;
            double heightDp = Math.max(1, heightPx - 2 * padding) / density;
            // The world is 256 dp wide at zoom 0 and doubles with every zoom level.
            double zoom = Math.log(Math.min(widthDp / (spanX * Projection.TILE_DP), heightDp / (spanY * Projection.TILE_DP))) / Math.log(2);
            LatLng center = new LatLng(Projection.latitude(north + spanY / 2), Projection.longitude(west + spanX / 2));
            return new CameraPosition(center, (float) Math.min(zoom, GoogleMap.MAX_ZOOM), 0, 0);
        });
    }
}
