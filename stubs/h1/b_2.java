/* Stand-in for Google Maps' CameraUpdateFactory: the stand-in map's camera update is the position itself. */
package h1;

import com.google.android.gms.maps.model.CameraPosition;

public final class b_2 {
    /** newCameraPosition. */
    public static CameraPosition a(CameraPosition position) {
        return position;
    }
}
