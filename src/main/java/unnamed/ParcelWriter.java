/*
 * Encodes values as tagged fields for ParcelReader. Ints use the short header with size 4 in the
 * high bits; strings and arrays use beginHeader and endHeader, which reserve an int for the size
 * and patch it once the payload is written. A null string or array is written as the bare id,
 * whose zero high bits read back as size 0.
 */
package unnamed;

import android.os.Parcel;

/**
 * Writes tagged fields: a header int with the id in the low 16 bits and the size in the high 16
 * bits, or 0xFFFF there and the size in the next int.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Starts a field of unknown size and returns the position endHeader needs. */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Fills in the size of the field started at position. */
    public static void endHeader(Parcel parcel, int position) {
        int end = parcel.dataPosition();
        // The size int sits 4 bytes before the payload start, so position minus 4 patches it; the
        // position then returns to the end for further writes.
        parcel.setDataPosition(position - 4);
        parcel.writeInt(end - position);
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                // With writeNull false nothing at all is written, so the field is absent from the
                // parcel.
                parcel.writeInt(id);
            }
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeString(value);
        endHeader(parcel, position);
    }

    public static void writeIntArray(Parcel parcel, int id, int[] value) {
        if (value == null) {
            parcel.writeInt(id);
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeIntArray(value);
        endHeader(parcel, position);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] value) {
        if (value == null) {
            parcel.writeInt(id);
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeStringArray(value);
        endHeader(parcel, position);
    }
}
