package Q0;

import android.content.Context;
import android.content.res.Resources;

/**
 * Every method hands off to i_2, and i_2.a is exposed again as d.
 */
public abstract class h_2 extends i_2
{
    public static final int d;

    static {
        d = i_2.a;
    }

    public static Context c(final Context context) {
        return i_2.c(context);
    }

    public static Resources d(final Context context) {
        return i_2.d(context);
    }

    public static int e(final Context context, final int n) {
        return i_2.e(context, n);
    }
}
