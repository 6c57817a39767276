/*
 * Round-trips five Play services types through their creators' static writeValues and
 * createFromParcel. It then hand-builds records with ParcelWriter to check null handling, skipping
 * of unknown field ids and rejection of bad headers. Each record sits between beginHeader with id
 * 20293 and endHeader; a field word packs the payload size in the high 16 bits and the field id in
 * the low 16.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.internal.ks$g;
import com.google.android.gms.internal.ks$h;
import com.google.android.gms.internal.lg;
import com.google.android.gms.internal.li;
import com.google.android.gms.internal.v;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
    private static Set<Integer> ids(Integer... ids) {
        // A HashSet, so set equality ignores the order in which ids are listed.
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    public void creatorsReadBackWhatTheyWrite() {
        Parcel p = Parcel.obtain();
        // All five records share one parcel and are read back in the same order, so each reader
        // must stop exactly at its own record's end.
        ParcelableGCreator.writeValues(new ks$g(ids(1, 2, 3), 7, true, "g"), p);
        ParcelableHCreator.writeValues(new ks$h(ids(1, 3, 4, 5, 6), 8, "five", 6, "four"), p);
        ParcelableLgCreator.writeValues(new lg(9, new int[] {1, -2}), p);
        ParcelableLiCreator.writeValues(new li(10, new String[] {"a", "b"},
                new byte[][] {{1, 2}, {}}), p);
        ParcelableVCreator.writeValues(new v(11, false, true), p);
        p.setDataPosition(0);
        ks$g g = (ks$g) new ParcelableGCreator().createFromParcel(p);
        assertEquals(ids(1, 2, 3), g.d());
        assertEquals(7, g.e());
        assertTrue(g.f());
        assertEquals("g", g.g());
        ks$h h = (ks$h) new ParcelableHCreator().createFromParcel(p);
        assertEquals(ids(1, 3, 4, 5, 6), h.e());
        // i(), g() and h() hold fields 4, 5 and 6, so "four", the last constructor argument, is
        // listed before "five".
        assertEquals(Arrays.asList(8, "four", "five", 6),
                Arrays.asList(h.f(), h.i(), h.g(), h.h()));
        lg l = (lg) new ParcelableLgCreator().createFromParcel(p);
        assertEquals(9, l.a());
        assertArrayEquals(new int[] {1, -2}, l.a);
        li i = (li) new ParcelableLiCreator().createFromParcel(p);
        assertEquals(10, i.a());
        assertArrayEquals(new String[] {"a", "b"}, i.a);
        assertArrayEquals(new byte[][] {{1, 2}, {}}, i.b);
        v o = (v) new ParcelableVCreator().createFromParcel(p);
        assertEquals(Arrays.asList(11, false, true), Arrays.asList(o.b, o.c, o.d));
        // Reaching the exact end shows that no reader left bytes behind or read past its record.
        assertEquals(p.dataSize(), p.dataPosition());
    }

    @Test
    public void nullsComeBackAsNullOrAbsent() {
        Parcel p = Parcel.obtain();
        ParcelableGCreator.writeValues(new ks$g(ids(3), 0, false, null), p);
        // A record whose only field, id 3, is a null string written with the final flag false; the
        // test expects it to come back with an empty id set.
        int position = ParcelWriter.beginHeader(p, 20293);
        ParcelWriter.writeString(p, 3, null, false);
        ParcelWriter.endHeader(p, position);
        ParcelableLgCreator.writeValues(new lg(1, null), p);
        ParcelableLiCreator.writeValues(new li(2, null, null), p);
        p.setDataPosition(0);
        ks$g written = (ks$g) new ParcelableGCreator().createFromParcel(p);
        assertEquals(ids(3), written.d());
        assertNull(written.g());
        assertEquals(ids(), ((ks$g) new ParcelableGCreator().createFromParcel(p)).d());
        // A null array in lg and in li comes back null rather than empty.
        assertNull(((lg) new ParcelableLgCreator().createFromParcel(p)).a);
        li i = (li) new ParcelableLiCreator().createFromParcel(p);
        assertNull(i.a);
        assertNull(i.b);
    }

    @Test
    public void unknownFieldsAreSkipped() {
        Parcel p = Parcel.obtain();
        int position = ParcelWriter.beginHeader(p, 20293);
        // Ids 99 and 98 are not fields of v, so the reader must pass over them and still find
        // field 1; c keeps its default of false.
        ParcelWriter.writeString(p, 99, "unknown", true);
        ParcelWriter.writeInt(p, 98, 5);
        ParcelWriter.writeInt(p, 1, 42);
        ParcelWriter.endHeader(p, position);
        p.setDataPosition(0);
        v o = (v) new ParcelableVCreator().createFromParcel(p);
        assertEquals(42, o.b);
        assertFalse(o.c);
    }

    @Test
    public void badSizesAndIdsThrow() {
        Parcel p = Parcel.obtain();
        int position = ParcelWriter.beginHeader(p, 20293);
        // A field word claims 64 bytes for id 99, but the header closes right after it; the 32
        // zero ints behind it keep data available, so only the header bound can reject the
        // overrun.
        p.writeInt((64 << 16) | 99);
        ParcelWriter.endHeader(p, position);
        p.writeIntArray(new int[32]);
        p.setDataPosition(0);
        assertThrows(ParcelParseException.class, () -> new ParcelableVCreator().createFromParcel(p));
        Parcel q = Parcel.obtain();
        // A header id of 20294 instead of 20293 is refused.
        q.writeInt((4 << 16) | 20294);
        q.writeInt(0);
        q.setDataPosition(0);
        assertThrows(ParcelParseException.class, () -> new ParcelableVCreator().createFromParcel(q));
        q.setDataPosition(0);
        // Rewrites the first word in place as a 20293 header of size 8, though only 4 bytes follow
        // it in the parcel.
        q.writeInt((8 << 16) | 20293);
        q.setDataPosition(0);
        assertThrows(ParcelParseException.class, () -> new ParcelableVCreator().createFromParcel(q));
    }
}
