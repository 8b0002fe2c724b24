/* Stand-in for Google Maps' UiSettings: only the my-location button. */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButton;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }
}
