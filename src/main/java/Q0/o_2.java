package Q0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what d_2.writeToParcel writes: field 1 the name, 2 the int, 3 the long. Unknown
 * fields are skipped.
 */
public final class o_2 implements Parcelable.Creator<d_2>
{
    @Override
    public d_2 createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int h = 0;
        long i = -1L;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    h = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    i = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new d_2(name, h, i);
    }

    @Override
    public d_2[] newArray(final int size) {
        return new d_2[size];
    }
}
