// Stand-in for a Google Play services internal class that no package registry serves: only the
// members ParcelableLiCreator calls.
package com.google.android.gms.internal;

public final class li {
    public final String[] a;
    public final byte[][] b;
    private final int version;

    public li(int version, String[] a, byte[][] b) {
        this.version = version;
        this.a = a;
        this.b = b;
    }

    public int a() {
        return version;
    }
}
