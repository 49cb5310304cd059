/*
 * Ordered registry of resource encoders, each bound to a resource class. getEncoder scans from the
 * front and returns the first encoder whose class is the requested class or a supertype of it.
 * prepend gives a new entry priority over everything registered so far, and append gives it the
 * lowest. Every method synchronizes on the registry, so registration and lookup can run on
 * different threads.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {
    private final List<Entry<?>> encoders = new ArrayList<>();

    public synchronized <Z> void append(@NonNull Class<Z> cls, @NonNull ResourceEncoder<Z> encoder) {
        this.encoders.add(new Entry<>(cls, encoder));
    }

    @Nullable
    public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> cls) {
        // Index loop over a size read once. The lock keeps the list from changing during the scan.
        // Returns null when no entry matches.
        int size = this.encoders.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = this.encoders.get(i);
            if (entry.handles(cls)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }

    public synchronized <Z> void prepend(@NonNull Class<Z> cls, @NonNull ResourceEncoder<Z> encoder) {
        this.encoders.add(0, new Entry<>(cls, encoder));
    }

    private static final class Entry<T> {
        final ResourceEncoder<T> encoder;
        private final Class<T> resourceClass;

        Entry(@NonNull Class<T> cls, @NonNull ResourceEncoder<T> encoder) {
            this.resourceClass = cls;
            this.encoder = encoder;
        }

        /**
         * isAssignableFrom lets an entry registered for a supertype match its subclasses. For
         * example, an entry for Object handles every class.
         */
        boolean handles(@NonNull Class<?> cls) {
            return this.resourceClass.isAssignableFrom(cls);
        }
    }
}
