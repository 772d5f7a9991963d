package dk.taltaren.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A position that can be saved with the app data (LatLng itself is not Serializable).
 */
public class NSerialLatLng implements Serializable {

    private static final long serialVersionUID = 1L;

    private double mLatitude;
    private double mLongitude;

    public NSerialLatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(mLatitude, mLongitude);
    }
}
