// Stand-in for Google Maps' UiSettings: which map controls are on.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mCompassEnabled = true;
    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
