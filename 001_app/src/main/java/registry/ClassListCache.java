/*
 * Caches lists of classes keyed by a triple of classes, and guards the map with the map's own
 * lock. Lookups borrow a single spare key from an AtomicReference and put it back after reading,
 * so repeated lookups avoid allocating a key. put always stores a fresh key, because a key held in
 * the map must not change.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassListCache {
    // a lookup key kept for reuse between calls
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public void clear() {
        synchronized (this.cache) {
            this.cache.clear();
        }
    }

    @Nullable
    public List<Class<?>> get(@NonNull Class<?> cls, @NonNull Class<?> cls2, @NonNull Class<?> cls3) {
        // getAndSet(null) hands the spare key to one caller at a time. A concurrent caller finds
        // null and builds its own key, and whichever key is set back last becomes the spare.
        MultiClassKey key = this.keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(cls, cls2, cls3);
        } else {
            key.set(cls, cls2, cls3);
        }
        List<Class<?>> list;
        synchronized (this.cache) {
            list = this.cache.get(key);
        }
        this.keyRef.set(key);
        return list;
    }

    public void put(@NonNull Class<?> cls, @NonNull Class<?> cls2, @NonNull Class<?> cls3, @NonNull List<Class<?>> list) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }
}
