/*
 * Keeps decoders in named buckets and answers lookups by data class and resource class. A lookup
 * walks the buckets in the order of keys, and each bucket's entries in list order. append adds an
 * entry to the end of its bucket and prepend adds it to the front. setBucketPriorityList moves
 * chosen buckets ahead of the rest. Together, registration order and priority calls decide which
 * decoder a lookup tries first.
 */
package registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceDecoderRegistry {
    private final Map<String, List<Entry<?, ?>>> entries = new HashMap<>();
    /**
     * Bucket names in lookup order. A name is added the first time it is used and is never
     * removed.
     */
    private final List<String> keys = new ArrayList<>();

    @NonNull
    private synchronized List<Entry<?, ?>> getOrCreateEntries(@NonNull String str) {
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        List<Entry<?, ?>> list = this.entries.get(str);
        if (list != null) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        this.entries.put(str, arrayList);
        return arrayList;
    }

    public synchronized <T, R> void append(@NonNull String str, @NonNull ResourceDecoder<T, R> decoder, @NonNull Class<T> cls, @NonNull Class<R> cls2) {
        getOrCreateEntries(str).add(new Entry<>(cls, cls2, decoder));
    }

    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(@NonNull Class<T> cls, @NonNull Class<R> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.keys) {
            List<Entry<?, ?>> list = this.entries.get(str);
            if (list != null) {
                for (Entry<?, ?> entry : list) {
                    if (entry.handles(cls, cls2)) {
                        arrayList.add((ResourceDecoder<T, R>) entry.decoder);
                    }
                }
            }
        }
        return arrayList;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> cls, @NonNull Class<R> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.keys) {
            List<Entry<?, ?>> list = this.entries.get(str);
            if (list != null) {
                for (Entry<?, ?> next : list) {
                    if (next.handles(cls, cls2)) {
                        Class<R> cls3 = (Class<R>) next.resourceClass;
                        // A resource class produced by several decoders is listed once, at its
                        // first match.
                        if (!arrayList.contains(cls3)) {
                            arrayList.add(cls3);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized <T, R> void prepend(@NonNull String str, @NonNull ResourceDecoder<T, R> decoder, @NonNull Class<T> cls, @NonNull Class<R> cls2) {
        getOrCreateEntries(str).add(0, new Entry<>(cls, cls2, decoder));
    }

    public synchronized void setBucketPriorityList(@NonNull List<String> list) {
        ArrayList arrayList = new ArrayList(this.keys);
        this.keys.clear();
        // The named buckets come first, in the given order, including names not yet used. Earlier
        // buckets that the list does not name keep their relative order after them. For example,
        // keys [a, b, c] with list [c, x] become [c, x, a, b].
        for (String bucket : list) {
            this.keys.add(bucket);
        }
        for (String str : (List<String>) arrayList) {
            if (!list.contains(str)) {
                this.keys.add(str);
            }
        }
    }

    private static class Entry<T, R> {
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> decoder;
        private final Class<T> dataClass;

        public Entry(@NonNull Class<T> cls, @NonNull Class<R> cls2, ResourceDecoder<T, R> decoder) {
            this.dataClass = cls;
            this.resourceClass = cls2;
            this.decoder = decoder;
        }

        public boolean handles(@NonNull Class<?> cls, @NonNull Class<?> cls2) {
            // Matches when the requested data class is the entry's data class or a subclass of it,
            // and the entry's resource class is the requested class or a subclass of it. For
            // example, an InputStream-to-Bitmap entry matches a request for FileInputStream to
            // Object.
            return this.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.resourceClass);
        }
    }
}
