/* Stand-in for the mobile ads SDK's AdError. */
package q0;

public class b_2 {
}
