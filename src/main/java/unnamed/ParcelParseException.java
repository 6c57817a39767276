/*
 * Unchecked, so reader calls need no throws clause; the message adds the parcel's current position
 * and total size to help locate the bad field.
 */
package unnamed;

import android.os.Parcel;

/**
 * Thrown when a tagged parcel does not match its declared layout.
 */
public final class ParcelParseException extends RuntimeException {
    public ParcelParseException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
