package dk.taltaren.map.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

/**
 * The device's last known position, read from the LocationManager.
 */
public class NMyLocationV2 {

    private final Context mContext;

    public NMyLocationV2(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @return the newest last known position of the enabled providers, or null when there is none
     * or the app may not read the location
     */
    public LatLng getLatLng() {
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }
}
