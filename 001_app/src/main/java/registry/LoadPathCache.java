/*
 * Caches LoadPath objects keyed by a triple of data, resource and transcode classes, and also
 * records misses. put stores a shared placeholder path in place of null, so callers can tell a
 * triple known to have no path (the placeholder, tested with isEmptyPath) from one never looked up
 * (get returns null). Lookups reuse one spare key held in an AtomicReference to avoid allocating
 * on each call, while put always stores a new key.
 */
package registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.transcode.IdentityTranscoder;

public class LoadPathCache {
    /**
     * Placeholder built from Object classes, with one decode path that holds no decoders and an
     * identity transcoder. Its only role is to be compared against in isEmptyPath.
     */
    private static final LoadPath<?, ?, ?> EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new IdentityTranscoder(), null)), null);
    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();

    // a lookup key kept for reuse between calls
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    /**
     * Takes the spare key if it is free, otherwise makes an empty one, then fills it with the
     * three classes. The caller must hand the key back through keyRef after use.
     */
    private MultiClassKey getKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        MultiClassKey key = this.keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(cls, cls2, cls3);
        return key;
    }

    @Nullable
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3) {
        LoadPath<Data, TResource, Transcode> path;
        MultiClassKey key = getKey(cls, cls2, cls3);
        synchronized (this.cache) {
            path = (LoadPath) this.cache.get(key);
        }
        // Returns the borrowed key as the new spare. That key is never stored in the map, so
        // refilling it later leaves the cached entries untouched.
        this.keyRef.set(key);
        return path;
    }

    /**
     * A null argument gives false, since equals is called on the placeholder and not on the
     * argument.
     */
    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
        return EMPTY_PATH.equals(path);
    }

    public void put(Class<?> cls, Class<?> cls2, Class<?> cls3, @Nullable LoadPath<?, ?, ?> path) {
        synchronized (this.cache) {
            MultiClassKey key = new MultiClassKey(cls, cls2, cls3);
            LoadPath<?, ?, ?> value = EMPTY_PATH;
            if (path != null) {
                value = path;
            }
            this.cache.put(key, value);
        }
    }
}
