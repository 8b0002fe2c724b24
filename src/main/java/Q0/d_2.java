package Q0;

import android.os.Parcel;
import android.os.Parcelable;

public class d_2 extends U0.a_2
{
    public static final Parcelable.Creator<d_2> CREATOR = new o_2();
    private final String g;
    private final int h;
    private final long i;

    public d_2(final String g, final int h, final long i) {
        this.g = g;
        this.h = h;
        this.i = i;
    }

    /**
     * The int is set to -1, so d() returns the long.
     */
    public d_2(final String g, final long i) {
        this.g = g;
        this.i = i;
        this.h = -1;
    }

    public String c() {
        return this.g;
    }

    // Falls back to the int value when the long value is unset (-1)
    public long d() {
        long n;
        if (this.i == -1L) {
            n = this.h;
        }
        else {
            n = this.i;
        }
        return n;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        if (o instanceof d_2) {
            final d_2 other = (d_2)o;
            // Equal when the names are equal or both null and the values from d() match.
            final boolean b2 = (this.c() != null && this.c().equals(other.c())) || (this.c() == null && other.c() == null);
            if (b2 && this.d() == other.d()) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        // Uses the same two values as equals, so equal objects hash alike.
        return T0.m_2.b(this.c(), this.d());
    }

    @Override
    public final String toString() {
        final T0.m_2.a_2 helper = T0.m_2.c(this);
        helper.a("name", this.c());
        helper.a("version", this.d());
        return helper.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int start = U0.c_2.a(parcel);
        U0.c_2.q(parcel, 1, this.c(), false);
        // Field 2 holds the raw int and field 3 the value from d(), so field 3 is always the
        // resolved long.
        U0.c_2.k(parcel, 2, this.h);
        U0.c_2.o(parcel, 3, this.d());
        U0.c_2.b(parcel, start);
    }
}
