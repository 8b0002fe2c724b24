/* Stand-in for Google Maps' OnMapReadyCallback. */
package h1;

public interface e_2 {
    /** The map is ready. */
    void c(c_2 map);
}
