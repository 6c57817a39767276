/*
 * Parcelable creator that rebuilds FragmentManagerState objects through their Parcel constructor
 * and allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManagerState;

public final class FragmentManagerStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FragmentManagerState(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FragmentManagerState[i];
    }
}
