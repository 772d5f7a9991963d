/*
 * Lets the user pick the report's location on a full-screen map, with an editable address field
 * and a pin image whose opacity shows whether coordinates back the address. Each setFragment call
 * installs the text watcher and re-attaches a child SupportMapFragment. setMap then runs, straight
 * away or from onMapReady, and configures the map. Its camera listener keeps the view inside
 * bounds from MapBoundsController and reverse-geocodes the map position into the field and into
 * the report's chosen address and coordinates. Typing by hand drops the stored coordinates, while
 * a geocoded address or a tapped info window sets them again. The flags addressChangedByHuman and
 * mMapIsTouched separate user input from writes made by code.
 */
package dk.kk.bif.stemplet.registerflow.step1;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;
import dk.kk.bif.stemplet.util.ErrorHandler;
import dk.kk.bif.stemplet.util.controllers.MapBoundsController;
import dk.taltaren.controllers.NViewController;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.map.geocoder.NGeoCoderLocationToAddressAsync;
import dk.taltaren.models.NSerialLatLng;
import dk.taltaren.utils.NConnectivity;
import dk.taltaren.utils.NLog;
import dk.taltaren.widgets.framelayout.NTouchableFrameLayout;

import java.util.List;

/**
 * Serves as the map's ready callback through getMapAsync and as its my-location listener, which
 * setMap installs.
 */
public class RegisterStep1BigMapFragment extends BaseFragment implements GoogleMap.OnMyLocationChangeListener, OnMapReadyCallback {

    private static String TAG = RegisterStep1BigMapFragment.class.getSimpleName();
    private EditText addressInputTv;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private ImageView pinIv;
    private TextView addressHeaderTv;
    private NTouchableFrameLayout mNTouchableFrameLayout;

    private Marker ghostMarker;
    /**
     * Set once the camera has been sent to a starting point, so later location fixes no longer
     * move it.
     */
    private boolean hasMovedToInitialLocation = false;
    /**
     * Set on touch-down on the map frame and reset after each in-bounds camera change, so only a
     * camera move that follows a touch may overwrite typed text.
     */
    private boolean mMapIsTouched = false;
    /**
     * Set false just before code writes the field, so onTextChanged treats that write as
     * programmatic; every change sets it true again, so the next change counts as typing.
     */
    private boolean addressChangedByHuman = false;
    private TextWatcher addressWatcher;
    private Button okBtn;
    /**
     * True while the camera animates back into bounds; camera changes during that animation skip
     * geocoding and the pin update.
     */
    private boolean animatingCameraBackToCenter = false;
    private MapBoundsController mMapBoundsController = new MapBoundsController();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_register_step1_big_map;
    }

    @Override
    public void initResources(View v) {
        mNTouchableFrameLayout = (NTouchableFrameLayout) v.findViewById(R.id.fragment_register_step1_bigmap_touchable_fl);
        pinIv = (ImageView) v.findViewById(R.id.fragment_register_step1_map_pin_iv);
        addressHeaderTv = (TextView) v.findViewById(R.id.fragment_register_step1_map_address_header_tv);
        okBtn = (Button) v.findViewById(R.id.fragment_register_step1_big_map_OK_btn);
        addressInputTv = (EditText) v.findViewById(R.id.fragment_register_step1_map_address_input_et);

        NViewController.forceCenterText(okBtn);
        NFontContainer.getInstance().setFont('b', new TextView[]{okBtn});
        getMainFragmentActivity().addNavBarPadding(okBtn);
    }

    @Override
    public void onPause() {
        // Saves the app data, which holds the chosen address and coordinates, whenever the
        // fragment pauses.
        App.getInstance().saveDataAsync();
        super.onPause();
    }

    /**
     * Picks the font by whether the field holds text; it runs on setup and after every text
     * change.
     */
    private void updateEditTextFont(EditText... etList) {
        for (EditText et : etList) {
            if (et.getText() == null || et.getText().length() == 0) {
                NFontContainer.getInstance().setFont('r', new TextView[]{et});
            } else {
                NFontContainer.getInstance().setFont('b', new TextView[]{et});
            }
        }
    }

    @Override
    public void setFragment() {
        // Reset so that restoring the saved address below is not taken as typing.
        addressChangedByHuman = false;
        addressHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep1AddressHeader);
        addressInputTv.setHint(App.getInstance().getData().getTranslation().registrationStep1AddressHint);

        okBtn.setText(App.getInstance().getData().getTranslation().utilOk);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainFragmentActivity().onBackPressed();
            }
        });

        if (App.getInstance().getData() != null && App.getInstance().getData().getReport().getChosenAddress() != null) {
            addressChangedByHuman = false;
            addressInputTv.setText(App.getInstance().getData().getReport().getChosenAddress());
        }
        updateEditTextFont(addressInputTv);

        // setFragment runs on every resume with the same view, so the watcher of the last resume is
        // replaced, not joined.
        addressInputTv.removeTextChangedListener(addressWatcher);
        addressWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, typed or written by code, is stored as the report's chosen
                // address.
                App.getInstance().getData().getReport().setChosenAddress(s.toString());
                // Only typed changes clear the stored coordinates, since a hand-written address no
                // longer matches a map position; the dimmed pin shows that.
                if (addressChangedByHuman) {
                    App.getInstance().getData().getReport().setChosenLatLng(null);
                    dimPin(true);
                }
                updateEditTextFont(addressInputTv);
                // Set true after the check, so a write that cleared the flag beforehand counts as
                // programmatic for this one change only.
                addressChangedByHuman = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        addressInputTv.addTextChangedListener(addressWatcher);

        initMap();

        //Show the tip (but ONLY once)
        if (!App.getInstance().getData().hasShownMapTip) {
            ErrorHandler.showGeneralDialog(getActivity(), App.getInstance().getData().getTranslation().registrationStep1TipHeader, App.getInstance().getData().getTranslation().registrationStep1TipBody, null, App.getInstance().getData().getTranslation().utilOk, true, null);
            // Marked right after the dialog is shown, so later setFragment calls skip it.
            App.getInstance().getData().hasShownMapTip = true;
        }
    }

    protected void initMap() {
        // Does nothing unless the fragment is attached and resumed, since child fragment
        // transactions need a live activity.
        if (getActivity() != null && isResumed()) {

            removeMap();

            if (mapFragment == null) {
                mapFragment = new SupportMapFragment();
            }

            if (!mapFragment.isAdded()) {
                // Clearing the reference forces getMapAsync below, so the map of a newly added
                // fragment is configured through onMapReady.
                googleMap = null;//Make sure we create a new map
                // commitAllowingStateLoss lets the transaction go ahead even after state has been
                // saved.
                getChildFragmentManager().beginTransaction().add(R.id.fragment_register_step1_bigmap_touchable_fl, mapFragment).commitAllowingStateLoss();
            }

            // A map already held is configured at once; otherwise setMap runs later from
            // onMapReady.
            if (googleMap == null) {
                mapFragment.getMapAsync(this);
            } else {
                setMap();
            }

            //See if there's any input when touching map
            mNTouchableFrameLayout.setOnTouchListener(new NTouchableFrameLayout.NTouchableFrameLayoutOnTouchListener() {

                @Override
                public void onTouchDown() {
                    // Marks the next camera change as user-driven, so its geocoded address may
                    // replace the field text.
                    mMapIsTouched = true;
                }

                @Override
                public void onTouchCancel(boolean actionMoveFired) {
                }
            });

            mNTouchableFrameLayout.setOnMoveListener(new NTouchableFrameLayout.NTouchableFrameLayoutOnMoveListener() {
                @Override
                public void onMove(boolean firstMoveCallback) {
                    // Only the first move event of a gesture removes the ghost marker and dims the
                    // pin, because the map position no longer matches the shown address.
                    if (firstMoveCallback) {
                        if (ghostMarker != null) {
                            ghostMarker.remove();
                            dimPin(true);
                        }
                    }
                }
            });

        }
    }

    private void removeMap() {
        // Guards against calls made before initResources has bound the views.
        if (mNTouchableFrameLayout != null) {
            if (mapFragment != null && mapFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The map fragment is detached on every stop; initMap adds it again on the next
        // setFragment.
        removeMap();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dimPin(boolean dim) {
        if (pinIv != null) {
            if (dim) {
                // An alpha of 0.3 marks a position not confirmed by an address, and 1.0 marks a
                // confirmed one.
                pinIv.setAlpha(0.3f);
            } else {
                pinIv.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setMap();
    }

    protected void setMap() {
        try {
            // Needs location permission; without it the map still works but the my-location layer
            // stays off.
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException e1) {
            NLog.w(TAG, "No permission");
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setBuildingsEnabled(true);
        googleMap.setIndoorEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.setOnMyLocationChangeListener(this);
        // Zoom buttons appear only on devices without multitouch, where pinch zoom is unavailable.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
            googleMap.getUiSettings().setZoomControlsEnabled(false);
        } else {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
        }

        // Removes markers from an earlier setup before the ghost marker is added again below.
        googleMap.clear();

        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(final CameraPosition position) {
                LatLng target = new LatLng(position.target.latitude, position.target.longitude);
                // A target outside the nearest allowed bounds makes the camera animate to fit
                // those bounds with 50 px padding. The camera changes caused by that animation are
                // ignored until it finishes or is cancelled.
                if (!mMapBoundsController.getNearestBounds(position).contains(target)) {
                    animatingCameraBackToCenter = true;
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(mMapBoundsController.getNearestBounds(position), 50);
                    googleMap.animateCamera(update, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            animatingCameraBackToCenter = false;
                        }

                        @Override
                        public void onCancel() {
                            animatingCameraBackToCenter = false;
                        }
                    });
                } else {
                    if (!animatingCameraBackToCenter) {
                        //Get the address ONLY when the human moves the map or input field is empty
                        if (mMapIsTouched || addressInputTv.getText() == null || addressInputTv.getText().length() == 0) {

                            getAddressFromLatLng(position.target, new OnAddressFoundInterface() {
                                @Override
                                public void onAddressFound(String address) {
                                    // Cleared before setText so the watcher keeps the coordinates
                                    // stored just below instead of clearing them.
                                    addressChangedByHuman = false;
                                    addressInputTv.setText(address);
                                    App.getInstance().getData().getReport().setChosenAddress(address);
                                    // The address and coordinates are saved together, which is the
                                    // state in which the pin is shown at full opacity.
                                    NSerialLatLng chosenLatLng = new NSerialLatLng(position.target.latitude, position.target.longitude);
                                    App.getInstance().getData().getReport().setChosenLatLng(chosenLatLng);
                                    notifyAddressChangeAnimation();
                                    dimPin(false);
                                }
                            });
                        }
                        //Show the address on the pin
                        showAddressOnPin(position.target);
                        // Reset after every in-bounds change, so only the first change after a
                        // touch counts as user-driven.
                        mMapIsTouched = false;
                    }
                }
            }
        });
        try {
            // Restores the saved choice in three cases. With saved coordinates, the camera moves
            // there at zoom 14 and a marker is added. With a typed address and no coordinates, the
            // pin is dimmed and the camera is left as it is. With neither, the camera goes to the
            // user's last known location.
            if (App.getInstance().getData().getReport().getChosenLatLng() != null) {
                if (App.getInstance().getData().getReport().getChosenAddress() != null) {
                    //Add ghost pin
                    ghostMarker = googleMap.addMarker(new MarkerOptions().position(App.getInstance().getData().getReport().getChosenLatLng().getLatLng()).title(App.getInstance().getData().getReport().getChosenAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.img_pin_placeholder)));
                    ghostMarker.showInfoWindow();
                }
                // move the camera to centre the chosen address
                //Set the address to this also
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(App.getInstance().getData().getReport().getChosenLatLng().getLatLng(), 14));
                // Stops onMyLocationChange from moving the camera away from the restored point.
                hasMovedToInitialLocation = true;
                showAddressOnPin(App.getInstance().getData().getReport().getChosenLatLng().getLatLng());

            } else if ((App.getInstance().getData().getReport().getChosenAddress() != null && App.getInstance().getData().getReport().getChosenAddress().length() != 0)) {
                if (App.getInstance().mNMyLocationV2 != null && App.getInstance().mNMyLocationV2.getLatLng() != null) {
                    showAddressOnPin(App.getInstance().mNMyLocationV2.getLatLng());
                    dimPin(true);
                }
            } else if (App.getInstance().mNMyLocationV2 != null && App.getInstance().mNMyLocationV2.getLatLng() != null) {
                //Move camera to centre of user
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(App.getInstance().mNMyLocationV2.getLatLng(), 14));

                showAddressOnPin(App.getInstance().mNMyLocationV2.getLatLng());
            }
        } catch (Exception e1) {

            // Failures while restoring are only printed; the listeners set before and after still
            // apply.
            e1.printStackTrace();
        }
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Tapping a marker's info window adopts its title and position as the chosen
                // address and coordinates.
                App.getInstance().getData().getReport().setChosenAddress(marker.getTitle());
                addressChangedByHuman = false;
                addressInputTv.setText(marker.getTitle());
                NSerialLatLng chosenLatLng = new NSerialLatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                App.getInstance().getData().getReport().setChosenLatLng(chosenLatLng);
                dimPin(false);
                notifyAddressChangeAnimation();
            }
        });
    }

    private void notifyAddressChangeAnimation() {
        if (addressInputTv != null) {
            int duration = 200;

            int startTextColor = addressInputTv.getCurrentTextColor();
            // Flashes the field text between the primary colour and its current colour, to show
            // the address was set from the map.
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), getActivity().getResources().getColor(R.color.colorPrimary), startTextColor);
            anim.setDuration(duration);
            anim.setRepeatCount(1);
            anim.reverse();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    addressInputTv.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
                }
            });
            anim.start();
        }
    }

    private    void showAddressOnPin(final LatLng position) {
        // Replaces the ghost marker with a new one at the given position, titled with the geocoded
        // address; errors on removal are only printed.
        getAddressFromLatLng(position, new OnAddressFoundInterface() {
            @Override
            public void onAddressFound(String address) {
                try {
                    if (ghostMarker != null) {
                        ghostMarker.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ghostMarker = googleMap.addMarker(new MarkerOptions().position(position).title(address).icon(BitmapDescriptorFactory.fromResource(R.drawable.img_pin_placeholder)));
                ghostMarker.showInfoWindow();
            }
        });
    }

    private void getAddressFromLatLng(LatLng location, final OnAddressFoundInterface mOnAddressFoundInterface) {
        // When offline, the not-found text is passed straight to the callback, which handles it
        // like a real address.
        if (getActivity() != null && !NConnectivity.isConnected(getActivity())) {
            if (mOnAddressFoundInterface != null) {
                mOnAddressFoundInterface.onAddressFound(App.getInstance().getData().getTranslation().registrationStep1AddressNotFound);
            }
        } else {
            Location lTarget = new Location("");
            lTarget.setLatitude(location.latitude);
            lTarget.setLongitude(location.longitude);

            // Asks for at most one address; the result comes back through the listener methods
            // below.
            new NGeoCoderLocationToAddressAsync(getActivity(), lTarget, 1, new NGeoCoderLocationToAddressAsync.NGeoCoderLocationToAddressAsyncListener() {
                @Override
                public void onGeoCoderLocationToAddressSuccessSingle(Address mAddress) {

                    try {
                        // Joins the first two address lines, e.g. "Main St 1" and "1000 City" give
                        // "Main St 1, 1000 City". If the first line is missing, the not-found text
                        // is used and a present second line is still appended to it.
                        String address = mAddress.getAddressLine(0);
                        String city = mAddress.getAddressLine(1);

                        String output = App.getInstance().getData().getTranslation().registrationStep1AddressNotFound;

                        if (address != null) {
                            output = address;
                        }

                        if (city != null) {
                            output += ", " + city;
                        }

                        if (mOnAddressFoundInterface != null) {
                            mOnAddressFoundInterface.onAddressFound(output);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onGeoCoderLocationToAddressSuccessList(List<Address> listAddress) {

                    // On the list path both lines must be present, or the not-found text is used;
                    // an empty list produces no callback.
                    if (listAddress.size() != 0) {
                        try {
                            String address = listAddress.get(0).getAddressLine(0);
                            String city = listAddress.get(0).getAddressLine(1);

                            String output = App.getInstance().getData().getTranslation().registrationStep1AddressNotFound;

                            if (address != null && city != null) {
                                output = address + ", " + city;
                            }

                            if (mOnAddressFoundInterface != null) {
                                mOnAddressFoundInterface.onAddressFound(output);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onGeoCoderLocationToAddressSuccessEmpty() {

                }

                @Override
                public void onGeoCoderLocationToAddressError() {

                }
            }).execute();
        }

    }

    //Interfaces
    private interface OnAddressFoundInterface {
        public void onAddressFound(String address);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    //Callbacks
    @Override
    public void onMyLocationChange(Location location) {
        // Only the first location fix is used, and it moves the camera to zoom 14 only if no
        // coordinates are saved yet.
        if (!hasMovedToInitialLocation) {
            if (App.getInstance().getData().getReport().getChosenLatLng() == null) {

                LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                //Move camera to centre
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 14));
            }
            hasMovedToInitialLocation = true;
        }
    }

    @Override
    protected boolean isActionBarVisible() {
        return false;
    }

}
