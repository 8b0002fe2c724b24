/* Stand-in for Google Maps' UiSettings: the stand-in map draws no my-location button, so the setting goes nowhere. */
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
