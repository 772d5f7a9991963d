// Stand-in for Google Maps' GoogleMap: keeps the camera, the markers and the listeners; draws no tiles.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera moves fire the camera-change listener with the final position; an animation ends on the
 * next turn of the main looper, and a newer move cancels it. With my-location on, location updates
 * of the enabled providers reach the my-location listener. Nothing is drawn, so info windows can't
 * be tapped.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final ArrayList<Marker> mMarkers = new ArrayList<>();
    private final LocationListener mLocationListener = this::onLocationChanged;

    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private Runnable mAnimation;
    private CancelableCallback mAnimationCallback;

    private boolean mMyLocationEnabled = false;
    private boolean mDestroyed = false;

    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;

    /**
     * @param view the map's view; its size (or the screen's, before layout) sets what the camera shows
     */
    GoogleMap(View view) {
        mView = view;
    }

    public final CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public final void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(apply(update));
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public final void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition to = apply(update);
        mAnimationCallback = callback;
        mAnimation = new Runnable() {
            @Override
            public void run() {
                mAnimation = null;
                mAnimationCallback = null;
                setCamera(to);
                if (callback != null) callback.onFinish();
            }
        };
        mHandler.post(mAnimation);
    }

    public final Projection getProjection() {
        float density = mView.getResources().getDisplayMetrics().density;
        return new Projection(mCameraPosition, width() / density, height() / density);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * Not in the real API: the markers now on the map, for tests.
     */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    public final void clear() {
        for (Marker marker : new ArrayList<>(mMarkers)) {
            marker.remove();
        }
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The type is ignored in this stub, unlike Google Maps, which switches the map's tiles to the
     * given type.
     */
    public final void setMapType(int type) {
    }

    /**
     * Ignored here, where Google Maps turns 3D buildings on or off.
     */
    public final void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Always true in this stub, while Google Maps returns whether indoor maps could be enabled.
     */
    public final boolean setIndoorEnabled(boolean enabled) {
        return true;
    }

    /**
     * @throws SecurityException when turning it on without a location permission
     */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        mMyLocationEnabled = enabled;
        updateLocationRequests();
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
        updateLocationRequests();
    }

    /**
     * The listener is dropped in this stub, whereas Google Maps keeps it and calls it when a
     * marker's info window is tapped.
     */
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /**
     * Called when the map's view goes: stops the animation and the location updates.
     */
    void destroy() {
        mDestroyed = true;
        if (mAnimation != null) mHandler.removeCallbacks(mAnimation);
        mAnimation = null;
        mAnimationCallback = null;
        updateLocationRequests();
    }

    private CameraPosition apply(CameraUpdate update) {
        CameraPosition to = update.mMove.apply(mCameraPosition, width(), height(), mView.getResources().getDisplayMetrics().density);
        return new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
    }

    private void setCamera(CameraPosition position) {
        mCameraPosition = position;
        if (mOnCameraChangeListener != null) mOnCameraChangeListener.onCameraChange(position);
    }

    private void cancelAnimation() {
        if (mAnimation != null) {
            CancelableCallback callback = mAnimationCallback;
            mHandler.removeCallbacks(mAnimation);
            mAnimation = null;
            mAnimationCallback = null;
            if (callback != null) callback.onCancel();
        }
    }

    private int width() {
        return mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
    }

    private boolean hasPermission(String permission) {
        return mView.getContext().checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void updateLocationRequests() {
        LocationManager locationManager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(mLocationListener);
        if (mMyLocationEnabled && mOnMyLocationChangeListener != null && !mDestroyed) {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 1000, 0, mLocationListener, Looper.getMainLooper());
            }
        }
    }

    private void onLocationChanged(Location location) {
        if (mOnMyLocationChangeListener != null) mOnMyLocationChangeListener.onMyLocationChange(location);
    }
}
