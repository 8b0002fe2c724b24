package Q0;

import java.util.Arrays;

/**
 * A certificate's bytes; two are equal when their bytes are.
 */
public class t_2
{
    final byte[] a;

    t_2(final byte[] a) {
        this.a = a;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof t_2 && Arrays.equals(this.a, ((t_2)o).a);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.a);
    }
}
