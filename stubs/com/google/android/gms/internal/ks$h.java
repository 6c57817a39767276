// Stand-in for a Google Play services internal class that no package registry serves: only the
// members ParcelableHCreator calls.
package com.google.android.gms.internal;

import java.util.Set;

public final class ks$h {
    private final Set set;
    private final int i;
    private final String str3;
    private final int i2;
    private final String str2;

    public ks$h(Set set, int i, String str3, int i2, String str2) {
        this.set = set;
        this.i = i;
        this.str3 = str3;
        this.i2 = i2;
        this.str2 = str2;
    }

    /** Field 3 is a fixed value. */
    public static int d() {
        return 0;
    }

    public Set e() {
        return set;
    }

    public int f() {
        return i;
    }

    /** Field 5. */
    public String g() {
        return str3;
    }

    /** Field 6. */
    public int h() {
        return i2;
    }

    /** Field 4. */
    public String i() {
        return str2;
    }
}
