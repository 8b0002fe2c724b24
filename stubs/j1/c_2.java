/* Stand-in for Google Maps' BitmapDescriptorFactory and BitmapDescriptor: a marker icon by resource id. */
package j1;

public final class c_2 {
    public final int resourceId;

    private c_2(int resourceId) {
        this.resourceId = resourceId;
    }

    /** fromResource. */
    public static c_2 a(int resourceId) {
        return new c_2(resourceId);
    }
}
