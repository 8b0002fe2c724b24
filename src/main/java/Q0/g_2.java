package Q0;

/**
 * An exception carrying one int in the public field g.
 */
public final class g_2 extends Exception
{
    public final int g;

    public g_2(final int g) {
        this.g = g;
    }
}
