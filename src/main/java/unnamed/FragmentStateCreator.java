/*
 * Parcelable creator that rebuilds FragmentState objects through their Parcel constructor and
 * allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentState;

public final class FragmentStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FragmentState(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FragmentState[i];
    }
}
