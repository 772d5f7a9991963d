// Stand-in for Google Maps' SupportMapFragment: a fragment with a plain view that hands out its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Each view of the fragment gets its own map; getMapAsync callbacks wait for the view and are posted
 * on the main looper.
 */
public class SupportMapFragment extends Fragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnMapReadyCallback> mWaiting = new ArrayList<>();
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        mMap = new GoogleMap(view);
        deliverMap();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mMap != null) mMap.destroy();
        mMap = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mWaiting.add(callback);
        deliverMap();
    }

    private void deliverMap() {
        if (mMap == null) return;
        final GoogleMap map = mMap;
        for (final OnMapReadyCallback callback : mWaiting) {
            mHandler.post(() -> callback.onMapReady(map));
        }
        mWaiting.clear();
    }
}
