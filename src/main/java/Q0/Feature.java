package Q0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class Feature extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    private final String name;
    private final int oldVersion;
    private final long version;

    public Feature(final String name, final int oldVersion, final long version) {
        this.name = name;
        this.oldVersion = oldVersion;
        this.version = version;
    }

    /**
     * The int is set to -1, so getVersion() returns the long.
     */
    public Feature(final String name, final long version) {
        this.name = name;
        this.version = version;
        this.oldVersion = -1;
    }

    public String getName() {
        return this.name;
    }

    // Falls back to the int value when the long value is unset (-1)
    public long getVersion() {
        long n;
        if (this.version == -1L) {
            n = this.oldVersion;
        }
        else {
            n = this.version;
        }
        return n;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        if (o instanceof Feature) {
            final Feature other = (Feature)o;
            // Equal when the names are equal or both null and the values from getVersion() match.
            final boolean sameName = (this.getName() != null && this.getName().equals(other.getName())) || (this.getName() == null && other.getName() == null);
            if (sameName && this.getVersion() == other.getVersion()) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        // Uses the same two values as equals, so equal objects hash alike.
        return Objects.hashCode(this.getName(), this.getVersion());
    }

    @Override
    public final String toString() {
        final Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("name", this.getName());
        helper.add("version", this.getVersion());
        return helper.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.getName(), false);
        // Field 2 holds the raw int and field 3 the value from getVersion(), so field 3 is always
        // the resolved long.
        SafeParcelWriter.writeInt(parcel, 2, this.oldVersion);
        SafeParcelWriter.writeLong(parcel, 3, this.getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
