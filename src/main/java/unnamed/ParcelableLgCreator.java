/*
 * Converts lg to and from a field-tagged parcel layout. Field 1 holds the int from a() and field 2
 * the int array from field a, both written unconditionally inside one object header.
 * createFromParcel reads tagged fields up to the recorded end and skips unknown numbers. It leaves
 * 0 or a null array for any field it never meets. Stopping anywhere but exactly at that end throws
 * ParcelParseException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.lg;

public final class ParcelableLgCreator implements Parcelable.Creator {
    public static void writeValues(lg object, Parcel dest) {
        int position = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 1, object.a());
        ParcelWriter.writeIntArray(dest, 2, object.a);
        ParcelWriter.endHeader(dest, position);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int end = ParcelReader.readObjectEnd(parcel);
        int[] iArr = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    i = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    iArr = ParcelReader.readIntArray(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new lg(i, iArr);
        }
        throw new ParcelParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new lg[i];
    }
}
