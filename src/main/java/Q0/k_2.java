/*
 * Holds one integer constant, assigned in a static initializer.
 */
package Q0;

public abstract class k_2
{
    public static final int a;

    static {
        a = 2131755066;
    }
}
