/*
 * Decodes fields written by ParcelWriter. Each method takes a header the caller has already read,
 * gets the size through readSize, reads the value and then jumps to start plus size, so a field
 * may hold more bytes than are read. readObjectEnd reads the enclosing header itself and returns
 * the position where the caller's field loop should stop; skipField lets fields with unknown ids
 * be passed over.
 */
package unnamed;

import android.os.Parcel;

/**
 * Reads the tagged fields written by ParcelWriter. Each reader takes the field's header int and
 * leaves the position at the field's end.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int readObjectEnd(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // Only a header whose low 16 bits are 20293 is accepted as an object start; the size has
        // already been read, so the message shows the raw header.
        if ((header & 0xFFFF) != 20293) {
            throw new ParcelParseException("Expected object header. Got 0x"
                    + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        // A negative size or an end past dataSize means a corrupt or truncated parcel; both throw
        // rather than read beyond the data.
        if (size < 0 || end > parcel.dataSize()) {
            throw new ParcelParseException("Size read is invalid start=" + start + " end=" + end,
                    parcel);
        }
        return end;
    }

    public static int readSize(Parcel parcel, int header) {
        // All-ones high bits mean the size is in the next int; otherwise the high 16 bits are the
        // size, so a header of 0x0004002A gives 4.
        if ((header & 0xFFFF0000) == 0xFFFF0000) {
            return parcel.readInt();
        }
        return (header >> 16) & 0xFFFF;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int value = parcel.readInt();
        // Resetting to start plus size skips any padding or extra bytes in the field, leaving the
        // position at the next header.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Size 0 is how ParcelWriter writes a null, so null comes back; both array readers treat 0
        // the same way.
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        int[] value = parcel.createIntArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String[] readStringArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String[] value = parcel.createStringArray();
        parcel.setDataPosition(start + size);
        return value;
    }
}
