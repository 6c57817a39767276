/*
 * Converts ks$g to and from a field-tagged parcel layout. writeValues opens an object header and
 * writes fields 1 (int from e()), 2 (boolean from f()) and 3 (string from g()), each only when the
 * set from d() contains its number, then closes the header. createFromParcel rebuilds that set
 * from the field numbers it actually meets, so presence survives a round trip. Fields that are
 * absent default to 0, false and null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ks$g;

import java.util.HashSet;
import java.util.Set;

public final class ParcelableGCreator implements Parcelable.Creator {
    public static void writeValues(ks$g object, Parcel dest) {
        Set set = object.d();
        int position = ParcelWriter.beginHeader(dest, 20293);
        if (set.contains(1)) {
            ParcelWriter.writeInt(dest, 1, object.e());
        }
        if (set.contains(2)) {
            ParcelWriter.writeBoolean(dest, 2, object.f());
        }
        if (set.contains(3)) {
            ParcelWriter.writeString(dest, 3, object.g(), true);
        }
        ParcelWriter.endHeader(dest, position);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        Set set = new HashSet();
        int i = 0;
        boolean flag = false;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header select the field. Unknown numbers are skipped, so
            // extra fields do not break parsing.
            switch (65535 & header) {
                case 1:
                    i = ParcelReader.readInt(parcel, header);
                    set.add(Integer.valueOf(1));
                    break;
                case 2:
                    flag = ParcelReader.readBoolean(parcel, header);
                    set.add(Integer.valueOf(2));
                    break;
                case 3:
                    str = ParcelReader.readString(parcel, header);
                    set.add(Integer.valueOf(3));
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at the recorded end; a field that runs past it raises
        // ParcelParseException.
        if (parcel.dataPosition() == end) {
            return new ks$g(set, i, flag, str);
        }
        throw new ParcelParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ks$g[i];
    }
}
