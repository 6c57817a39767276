/*
 * Feeds hand-built parcels to FragmentStateCreator and FragmentManagerStateCreator, and checks the
 * states they build and the array types their newArray returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.support.v4.app.FragmentManagerState;
import android.support.v4.app.FragmentState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentStateCreatorsTest {
    @Test
    public void managerStateReadsItsFragmentStates() {
        Parcel p = Parcel.obtain();
        // Laid out as Parcel.createTypedArray reads it: length 3, then for each slot a presence
        // int, which is 1 followed by the slot's data or 0 for a null slot.
        p.writeInt(3);
        p.writeInt(1);
        p.writeString("a.First");
        p.writeInt(0);
        p.writeInt(1);
        p.writeString("b.Third");
        p.setDataPosition(0);
        FragmentState[] states =
                ((FragmentManagerState) new FragmentManagerStateCreator().createFromParcel(p)).mActive;
        // createTypedArray builds its array through the creator's newArray, so this checks the
        // type returned there.
        assertEquals(FragmentState[].class, states.getClass());
        assertEquals("a.First", states[0].mClassName);
        assertNull(states[1]);
        assertEquals("b.Third", states[2].mClassName);
        // Offset 8 skips the length and the first presence int, four bytes each, leaving
        // FragmentStateCreator at the class name.
        p.setDataPosition(8);
        assertEquals("a.First",
                ((FragmentState) new FragmentStateCreator().createFromParcel(p)).mClassName);
    }

    @Test
    public void newArrayGivesTypedArrays() {
        assertEquals(FragmentState[].class, new FragmentStateCreator().newArray(2).getClass());
        assertEquals(FragmentManagerState[].class,
                new FragmentManagerStateCreator().newArray(1).getClass());
    }
}
