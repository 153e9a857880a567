/*
 * Checks on a Robolectric parcel that fields marked by ParcelVersionedWriter can be sought back by
 * a fresh writer over the same bytes, that an id never written is not found, and that a child
 * starts at the parcel's current position with equal caches.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelVersionedWriterTest {
    @Test
    public void writtenFieldsAreFoundAgainAndAChildStartsWhereTheParentStands() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedWriter writer = new ParcelVersionedWriter(parcel);
        writer.writeField(1);
        parcel.writeInt(42);
        writer.writeField(2);
        parcel.writeString("two");
        writer.closeField();
        ParcelVersionedWriter child = (ParcelVersionedWriter) writer.createChild();
        assertEquals(parcel.dataPosition(), child.startPosition);
        assertEquals(writer.readCache, child.readCache);

        // Rewinding to 0 lets a new writer act as reader; each successful seekField leaves the
        // parcel at the value written after that id, so the reads give 42 and "two".
        parcel.setDataPosition(0);
        ParcelVersionedWriter reader = new ParcelVersionedWriter(parcel);
        assertTrue(reader.seekField(1));
        assertEquals(42, parcel.readInt());
        assertTrue(reader.seekField(2));
        assertEquals("two", parcel.readString());
        assertFalse(reader.seekField(3));
        parcel.recycle();
    }
}
