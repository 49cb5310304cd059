/*
 * TranscoderRegistry maps a source resource class and a target class to a transcoder. Entries are
 * kept in registration order. Lookups check first whether the target already accepts the source
 * type, in which case no conversion is needed. All three public methods are synchronized on the
 * registry, so registering and looking up from different threads do not interleave on the shared
 * list.
 */
package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    /**
     * Duplicates are allowed. Because lookups scan from the start, the earliest matching
     * registration wins.
     */
    private final List<Entry<?, ?>> entries = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> get(
            @NonNull Class<Z> transcodeClass, @NonNull Class<R> deliveredClass) {
        // Identity applies when the source is already the target type. For example,
        // get(BitmapDrawable.class, Drawable.class) returns IdentityTranscoder without scanning
        // the entries.
        if (deliveredClass.isAssignableFrom(transcodeClass)) {
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.getInstance();
        }
        // For example, get(Bitmap.class, Drawable.class) matches an entry registered as Bitmap to
        // BitmapDrawable, because a BitmapDrawable is a Drawable.
        for (Entry<?, ?> entry : entries) {
            if (entry.matches(transcodeClass, deliveredClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        // Reached only when neither identity nor any entry applies, so get never returns null.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + transcodeClass + ""
                        + deliveredClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // When no conversion is needed, only the requested class is returned, even if entries
        // would also match.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }

        // Collects the registered output class of every matching entry once each, in registration
        // order. An empty list means nothing can produce the requested type.
        for (Entry<?, ?> entry : entries) {
            if (entry.matches(resourceClass, transcodeClass)
                    && !transcodeClasses.contains(entry.transcodedClass)) {
                transcodeClasses.add((Class<R>) entry.transcodedClass);
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> decodedClass,
            @NonNull Class<R> transcodedClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        entries.add(new Entry<>(decodedClass, transcodedClass, transcoder));
    }

    /**
     * Entry holds one registered conversion: the input class it accepts, the output class it
     * produces, and the transcoder that does it.
     */
    private static final class Entry<Z, R> {
        final Class<Z> dataClass;
        final Class<R> transcodedClass;
        final ResourceTranscoder<Z, R> transcoder;

        Entry(
                @NonNull Class<Z> dataClass,
                @NonNull Class<R> transcodedClass,
                @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the registered input class is the requested source class or a supertype of
         * it, and the registered output class is the requested target class or a subtype of it.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> transcodeClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && transcodeClass.isAssignableFrom(transcodedClass);
        }
    }
}
