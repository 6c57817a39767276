// Stand-in for the support library's package-private FragmentManagerState, which Maven cannot put
// on a class path: only the Parcel constructor FragmentManagerStateCreator calls, reading the
// array of FragmentState.
package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FragmentStateCreator;

public final class FragmentManagerState {
    public final FragmentState[] mActive;

    @SuppressWarnings("unchecked")
    public FragmentManagerState(Parcel in) {
        Parcelable.Creator<FragmentState> creator = new FragmentStateCreator();
        // Reads only the active array; the support library then also reads the added indices and
        // the back stack.
        mActive = in.createTypedArray(creator);
    }
}
