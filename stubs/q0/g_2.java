/* Stand-in for the mobile ads SDK's AdRequest and its Builder (k builds). */
package q0;

public class g_2 {
    public static class a_2 {
        public g_2 k() {
            return new g_2();
        }
    }
}
