/*
 * The constructor captures the context, location, result cap and listener. Executing the task runs
 * the lookup in doInBackground, and onPostExecute turns its return value into at most one listener
 * callback. A null return marks failure, so an exception from the geocoder becomes
 * onGeoCoderLocationToAddressError instead of reaching the caller.
 */
package dk.taltaren.map.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

import dk.taltaren.utils.NLog;

/**
 * Reverse geocoding of a location with android.location.Geocoder off the main thread; the result
 * comes to the listener on the main thread: one address, a list, none, or an error.
 */
public class NGeoCoderLocationToAddressAsync extends AsyncTask<Void, Void, List<Address>> {

    private static final String TAG = NGeoCoderLocationToAddressAsync.class.getSimpleName();

    public interface NGeoCoderLocationToAddressAsyncListener {
        void onGeoCoderLocationToAddressSuccessSingle(Address mAddress);

        void onGeoCoderLocationToAddressSuccessList(List<Address> listAddress);

        void onGeoCoderLocationToAddressSuccessEmpty();

        void onGeoCoderLocationToAddressError();
    }

    private final Context mContext;
    private final Location mLocation;
    private final int mMaxResults;
    private final NGeoCoderLocationToAddressAsyncListener mListener;

    public NGeoCoderLocationToAddressAsync(Context context, Location location, int maxResults, NGeoCoderLocationToAddressAsyncListener listener) {
        mContext = context;
        mLocation = location;
        mMaxResults = maxResults;
        mListener = listener;
    }

    /**
     * @return the addresses found, or null when the lookup failed
     */
    @Override
    protected List<Address> doInBackground(Void... params) {
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            // maxResults goes straight to the Geocoder as the cap on returned addresses. The call
            // blocks, which is why it runs in the background step.
            return geocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), mMaxResults);
        } catch (Exception e) {
            NLog.e(TAG + " doInBackground", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Address> addresses) {
        if (mListener == null)
            return;
        // Null is checked before size, so a failed lookup never counts as empty. For example, two
        // addresses reach the List callback, and one address reaches the Single callback with that
        // address.
        if (addresses == null)
            mListener.onGeoCoderLocationToAddressError();
        else if (addresses.isEmpty())
            mListener.onGeoCoderLocationToAddressSuccessEmpty();
        else if (addresses.size() == 1)
            mListener.onGeoCoderLocationToAddressSuccessSingle(addresses.get(0));
        else
            mListener.onGeoCoderLocationToAddressSuccessList(addresses);
    }
}
