/* Stand-in for the mobile ads SDK's FullScreenContentCallback: b dismissed, c failed to show, e shown. */
package q0;

public abstract class l_2 {
    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
