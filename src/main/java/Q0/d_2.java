package Q0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class d_2 extends AbstractSafeParcelable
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
        return Objects.hashCode(this.c(), this.d());
    }

    @Override
    public final String toString() {
        final Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("name", this.c());
        helper.add("version", this.d());
        return helper.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.c(), false);
        // Field 2 holds the raw int and field 3 the value from d(), so field 3 is always the
        // resolved long.
        SafeParcelWriter.writeInt(parcel, 2, this.h);
        SafeParcelWriter.writeLong(parcel, 3, this.d());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
