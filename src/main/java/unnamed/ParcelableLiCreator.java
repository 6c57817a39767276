/*
 * Converts li to and from a field-tagged parcel layout with fields 1 (int from a()), 2 (string
 * array from field a) and 3 (array of byte arrays from field b). Fields 1 and 2 are always
 * written, and field 3 only when b is not null. createFromParcel leaves any field it never meets
 * at 0 or null. Unknown field numbers are skipped, and reading past the recorded end throws
 * ParcelParseException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.li;

public final class ParcelableLiCreator implements Parcelable.Creator {
    public static void writeValues(li object, Parcel dest) {
        int position = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 1, object.a());
        ParcelWriter.writeStringArray(dest, 2, object.a);
        // Field 3 is written by hand as a count followed by each byte array
        byte[][] byteArrays = object.b;
        // A null b writes no field 3 at all, which the reader turns back into null.
        if (byteArrays != null) {
            int fieldStart = ParcelWriter.beginHeader(dest, 3);
            int length = byteArrays.length;
            // Inside the field come the count and then each array in order; two arrays give 2
            // followed by both arrays.
            dest.writeInt(length);
            for (int i = 0; i < length; i++) {
                dest.writeByteArray(byteArrays[i]);
            }
            ParcelWriter.endHeader(dest, fieldStart);
        }
        ParcelWriter.endHeader(dest, position);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int end = ParcelReader.readObjectEnd(parcel);
        String[] strArr = null;
        byte[][] bArr = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    i = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    strArr = ParcelReader.readStringArray(parcel, header);
                    break;
                case 3:
                    // The field's size and start position are kept so the reader can jump to the
                    // field's end afterwards, whatever the inner reads consumed. A size of 0
                    // yields null.
                    int size = ParcelReader.readSize(parcel, header);
                    int dataPosition = parcel.dataPosition();
                    if (size != 0) {
                        int readInt = parcel.readInt();
                        byte[][] bArr2 = new byte[readInt][];
                        for (int i2 = 0; i2 < readInt; i2++) {
                            bArr2[i2] = parcel.createByteArray();
                        }
                        parcel.setDataPosition(size + dataPosition);
                        bArr = bArr2;
                        break;
                    }
                    bArr = null;
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new li(i, strArr, bArr);
        }
        throw new ParcelParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new li[i];
    }
}
