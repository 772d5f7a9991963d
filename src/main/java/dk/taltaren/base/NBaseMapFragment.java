/*
 * Builds its view in code: a FrameLayout with an id, into which a SupportMapFragment is added as a
 * child fragment under a tag. The id is saved with the instance state, so a restored child finds
 * its container again, and the tag lets onViewCreated reuse a restored map instead of adding a
 * second one.
 */
package dk.taltaren.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * A fragment that is a map: its view is a FrameLayout holding a SupportMapFragment, and the map
 * arrives in onMapReady(GoogleMap).
 */
public abstract class NBaseMapFragment extends NBaseFragment implements OnMapReadyCallback {

    private static final String MAP_TAG = "n_map";
    private static final String STATE_CONTAINER_ID = "n_map_container_id";

    private int mContainerId;

    @Override
    public int getLayoutResource() {
        // onCreateView below replaces the base inflation, so this resource is never inflated.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored map fragment looks for the container id it was added to.
        mContainerId = savedInstanceState != null ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.generateViewId()) : View.generateViewId();
        // The id set here is the one the map's transaction and the saved state refer to.
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(mContainerId);
        // Subclasses get the bare container, for example to pad it, before the map is added into
        // it.
        initResources(layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the restored child map is found under its tag.
        Fragment map = getChildFragmentManager().findFragmentByTag(MAP_TAG);
        if (map == null) {
            map = new SupportMapFragment();
            // The commit runs later, and getMapAsync still delivers the map once it is ready.
            getChildFragmentManager().beginTransaction().add(mContainerId, map, MAP_TAG).commit();
        }
        ((SupportMapFragment) map).getMapAsync(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated fragment would generate a new id and the restored map could
        // not find its container.
        outState.putInt(STATE_CONTAINER_ID, mContainerId);
    }
}
