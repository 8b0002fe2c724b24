/*
 * Rebuilds a Feature from a SafeParcel-encoded parcel. It walks the fields up to the end offset
 * given by the header, then passes the collected name, int and long to Feature's three-argument
 * constructor. Feature.CREATOR holds the instance the platform calls.
 */
package Q0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what Feature.writeToParcel writes: field 1 the name, 2 the int, 3 the long. Unknown
 * fields are skipped.
 */
public final class FeatureCreator implements Parcelable.Creator<Feature>
{
    @Override
    public Feature createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int oldVersion = 0;
        // The default of -1 is the value Feature.getVersion() treats as unset. So a parcel without
        // field 3 yields a version taken from the int, which is 0 if field 2 is missing too.
        long version = -1L;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    oldVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that the loop stopped exactly at end, so a field that overruns the object's
        // declared length is rejected.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, oldVersion, version);
    }

    @Override
    public Feature[] newArray(final int size) {
        return new Feature[size];
    }
}
