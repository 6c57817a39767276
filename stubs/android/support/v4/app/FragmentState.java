// Stand-in for the support library's package-private FragmentState, which Maven cannot put on a
// class path: only the Parcel constructor FragmentStateCreator calls, reading the class name.
package android.support.v4.app;

import android.os.Parcel;

public final class FragmentState {
    public final String mClassName;

    public FragmentState(Parcel in) {
        // Reads only the class name; the support library goes on to read further ints, flags, the
        // tag and bundles.
        mClassName = in.readString();
    }
}
