/*
 * Converts ks$h to and from a field-tagged parcel layout. Each field is written only when the set
 * from e() contains its number: 1 is an int from f(), 3 an int from the static d(), 4 a string
 * from i(), 5 a string from g(), and 6 an int from h(). No field 2 is written or read.
 * createFromParcel records each field number it meets, so the rebuilt set matches what was
 * written. Fields that are absent default to 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ks$h;

import java.util.HashSet;
import java.util.Set;

public final class ParcelableHCreator implements Parcelable.Creator {
    public static void writeValues(ks$h object, Parcel dest) {
        Set set = object.e();
        int position = ParcelWriter.beginHeader(dest, 20293);
        if (set.contains(1)) {
            ParcelWriter.writeInt(dest, 1, object.f());
        }
        if (set.contains(3)) {
            ParcelWriter.writeInt(dest, 3, ks$h.d());
        }
        if (set.contains(4)) {
            ParcelWriter.writeString(dest, 4, object.i(), true);
        }
        if (set.contains(5)) {
            ParcelWriter.writeString(dest, 5, object.g(), true);
        }
        if (set.contains(6)) {
            ParcelWriter.writeInt(dest, 6, object.h());
        }
        ParcelWriter.endHeader(dest, position);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int end = ParcelReader.readObjectEnd(parcel);
        Set set = new HashSet();
        String str2 = null;
        String str3 = null;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header select the field, and any other number, including 2,
            // is skipped.
            switch (65535 & header) {
                case 1:
                    i = ParcelReader.readInt(parcel, header);
                    set.add(Integer.valueOf(1));
                    break;
                case 3:
                    // Field 3 comes from a static value, so only its presence is kept
                    ParcelReader.readInt(parcel, header);
                    set.add(Integer.valueOf(3));
                    break;
                case 4:
                    str2 = ParcelReader.readString(parcel, header);
                    set.add(Integer.valueOf(4));
                    break;
                case 5:
                    str3 = ParcelReader.readString(parcel, header);
                    set.add(Integer.valueOf(5));
                    break;
                case 6:
                    i2 = ParcelReader.readInt(parcel, header);
                    set.add(Integer.valueOf(6));
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // The loop must end exactly at the recorded end; overrunning it throws
        // ParcelParseException.
        if (parcel.dataPosition() == end) {
            // The constructor takes the values in the order set, field 1, field 5, field 6, field
            // 4, which differs from their field numbers.
            return new ks$h(set, i, str3, i2, str2);
        }
        throw new ParcelParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ks$h[i];
    }
}
