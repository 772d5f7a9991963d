// Stand-in for Google Maps' LatLngBounds: a latitude/longitude rectangle, possibly across the antimeridian.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(southwest.longitude, northeast.longitude, point.longitude);
    }

    /**
     * The middle of the latitude span and of the longitude span (the eastward one from west to east).
     */
    public LatLng getCenter() {
        double east = northeast.longitude >= southwest.longitude ? northeast.longitude : northeast.longitude + 360.0;
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + east) / 2);
    }

    private static boolean containsLongitude(double west, double east, double longitude) {
        return west <= east ? west <= longitude && longitude <= east : west <= longitude || longitude <= east;
    }

    public static final class Builder {

        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.NaN;
        private double mEast = Double.NaN;

        /**
         * Widens the bounds to hold the point; a longitude outside is reached by the shorter of
         * moving the west edge westwards or the east edge eastwards.
         */
        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(mWest)) {
                mWest = longitude;
                mEast = longitude;
            } else if (!containsLongitude(mWest, mEast, longitude)) {
                if ((mWest - longitude + 360.0) % 360.0 < (longitude - mEast + 360.0) % 360.0) {
                    mWest = longitude;
                } else {
                    mEast = longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(mWest)) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
