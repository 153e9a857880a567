/*
 * Writes and scans length-prefixed fields in an Android Parcel, each headed by two ints: the total
 * length and the field id. writeField reserves the length slot and closeField fills it in, so a
 * field's bytes go between those two calls. seekField walks the same headers from readPosition up
 * to endPosition. createChild opens a nested writer on the same parcel that shares the reflection
 * caches.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelVersionedWriter extends VersionedParcelBase {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;

    public int readPosition;
    public final SparseIntArray fieldOffsets;
    public int currentField;
    public int lastFieldId;

    public ParcelVersionedWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelVersionedWriter(Parcel parcel, int startOffset, int endOffset,
                                 String prefix, ArrayMap<String, Method> readCache,
                                 ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.fieldOffsets = new SparseIntArray();
        this.currentField = -1;
        this.lastFieldId = -1;
        this.parcel = parcel;
        this.startPosition = startOffset;
        this.endPosition = endOffset;
        this.readPosition = startOffset;
        this.prefix = prefix;
    }

    @Override
    public void closeField() {
        int fieldId = this.currentField;
        if (fieldId >= 0) {
            // Write the field length into the placeholder reserved by writeField
            int position = this.fieldOffsets.get(fieldId);
            int currentPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(position);
            // The stored length counts from the length slot itself, so it includes the 8-byte
            // header: a placeholder at 100 with data ending at 120 stores 20.
            this.parcel.writeInt(currentPosition - position);
            this.parcel.setDataPosition(currentPosition);
        }
    }

    @Override
    public VersionedParcelBase createChild() {
        // A child made before any scan keeps the parent's end; once the parent has scanned, the
        // child ends at the parent's readPosition instead.
        return new ParcelVersionedWriter(
                this.parcel,
                this.parcel.dataPosition(),
                this.readPosition == this.startPosition ? this.endPosition : this.readPosition,
                this.prefix + "  ",
                this.readCache,
                this.writeCache,
                this.parcelizerCache);
    }

    @Override
    public boolean seekField(int fieldId) {
        while (true) {
            if (this.readPosition >= this.endPosition) {
                if (this.lastFieldId != fieldId) {
                    return false;
                } else {
                    return true;
                }
            }
            if (this.lastFieldId == fieldId) {
                return true;
            }
            // Ids are compared as decimal strings, not numbers. From the initial -1, "-1" sorts
            // before any digit, so the scan goes on, while a last id of 9 against 10 compares "9"
            // > "10" and stops.
            if (String.valueOf(this.lastFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.readPosition);

            int length = this.parcel.readInt();
            this.lastFieldId = this.parcel.readInt();
            // Adding the whole length moves readPosition to the next header, because the length
            // includes the header.
            this.readPosition += length;
        }
    }

    @Override
    public void writeField(int fieldId) {
        closeField();

        this.currentField = fieldId;
        this.fieldOffsets.put(fieldId, this.parcel.dataPosition());
        // Placeholder for the field length, filled in by closeField
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }
}
