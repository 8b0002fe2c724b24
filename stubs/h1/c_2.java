/*
 * Stand-in for Google Maps' GoogleMap (a renderer, not rebuilt here): it draws nothing and keeps what
 * it is given (markers, camera, info window adapter and click listener, my-location) for a run to read.
 */
package h1;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    /** InfoWindowAdapter: the view shown in a marker's info window. */
    public interface a_2 {
        View a(j1.d_2 marker);
    }

    /** OnInfoWindowClickListener. */
    public interface b_2 {
        void a(j1.d_2 marker);
    }

    /** UiSettings: only the my-location button. */
    public static class UiSettings {
        private boolean myLocationButton;

        public void a(boolean enabled) {
            myLocationButton = enabled;
        }

        public boolean isMyLocationButtonEnabled() {
            return myLocationButton;
        }
    }

    private final List<j1.d_2> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private a_2 infoWindowAdapter;
    private b_2 infoWindowClickListener;
    private boolean myLocation;

    /** addMarker. */
    public j1.d_2 a(j1.e_2 options) {
        j1.d_2 marker = new j1.d_2(options);
        markers.add(marker);
        return marker;
    }

    /** moveCamera. */
    public void b(CameraPosition update) {
        cameraPosition = update;
    }

    /** clear: removes every marker. */
    public void c() {
        markers.clear();
    }

    /** getUiSettings. */
    public UiSettings d() {
        return uiSettings;
    }

    /** animateCamera. */
    public void e(CameraPosition update) {
        cameraPosition = update;
    }

    /** setInfoWindowAdapter. */
    public void f(a_2 adapter) {
        infoWindowAdapter = adapter;
    }

    /** setMyLocationEnabled. */
    public void g(boolean enabled) {
        myLocation = enabled;
    }

    /** setOnInfoWindowClickListener. */
    public void h(b_2 listener) {
        infoWindowClickListener = listener;
    }

    public List<j1.d_2> getMarkers() {
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public a_2 getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public b_2 getInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    public boolean isMyLocationEnabled() {
        return myLocation;
    }
}
