package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the versioned parcel writers: holds the reflection caches that a writer shares with the
 * children it creates, and the field operations each writer provides.
 */
public abstract class VersionedParcelBase {
    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class> parcelizerCache;

    public VersionedParcelBase(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
                               ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract void closeField();

    public abstract VersionedParcelBase createChild();

    public abstract boolean seekField(int fieldId);

    public abstract void writeField(int fieldId);
}
