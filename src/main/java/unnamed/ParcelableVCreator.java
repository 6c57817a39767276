/*
 * Converts v to and from a field-tagged parcel layout. Field 1 is the int b and fields 2 and 3 are
 * the booleans c and d, all three written every time inside one object header. createFromParcel
 * matches fields by the low 16 bits of each header and skips unknown numbers. It passes the values
 * to the constructor in field order, using 0 or false for any field not found.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.v;

public final class ParcelableVCreator implements Parcelable.Creator {
    public static void writeValues(v object, Parcel dest) {
        int position = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 1, object.b);
        ParcelWriter.writeBoolean(dest, 2, object.c);
        ParcelWriter.writeBoolean(dest, 3, object.d);
        ParcelWriter.endHeader(dest, position);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean z = false;
        int end = ParcelReader.readObjectEnd(parcel);
        boolean z2 = false;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    i = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    z2 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    z = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Stopping anywhere but exactly at the recorded end throws ParcelParseException, so a
        // field that overruns the object is rejected.
        if (parcel.dataPosition() == end) {
            return new v(i, z2, z);
        }
        throw new ParcelParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new v[i];
    }
}
