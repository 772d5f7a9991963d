/*
 * Adds one marker per stored place once the map is ready and moves the camera so that all of them
 * fit. The places come from the shared Data that GetPlacesTask fills during launch.
 */
package dk.kk.bif.stemplet.places;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.base.BaseMapFragment;
import dk.kk.bif.stemplet.util.model.Place;
import dk.taltaren.controllers.analytics.NGoogleAnalytics;

/**
 * Map with a marker per place: the name as title, the address as snippet.
 */
public class PlacesFragment extends BaseMapFragment {

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // With no places the bounds builder would have no point, and build() would throw, so the
        // map keeps its default view.
        if (App.getInstance().getData().getPlaces().isEmpty()) return;

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Place place : App.getInstance().getData().getPlaces()) {
            googleMap.addMarker(new MarkerOptions()
                    .position(place.getLatLng())
                    .title(place.getName())
                    .snippet(place.getAddressString()));
            bounds.include(place.getLatLng());
        }
        // 50 is the padding in pixels around the bounds; with a single place the bounds shrink to
        // that one point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    @Override
    public void initResources(View v) {
        // The view is the map's container; it is padded so markers aren't hidden under an overlaid
        // action bar.
        getMainFragmentActivity().addActionBarPadding(v);
    }

    @Override
    public void setFragment() {
        NGoogleAnalytics.trackView(getActivity(), "Steder");
    }

    @Override
    protected String getTitle() {
        return App.getInstance().getData().getTranslation().placesTitle;
    }

    @Override
    protected boolean isActionBarVisible() {
        return true;
    }
}
