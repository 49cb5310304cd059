/*
 * Exercises three lookup tables keyed by class. The encoder registry matches by assignability,
 * with prepended entries checked first. The resource encoder registry matches on the resource
 * class. The load-path cache is keyed by data, resource and transcode class, and can remember a
 * null path as an empty one. It runs as a plain JUnit test without Robolectric.
 */
package registry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Collections;

import app.transcode.BitmapToBytesTranscoder;

public class RegistryTest {

    @Test
    public void encodersAndLoadPathsAreFoundByClass() {
        EncoderRegistry encoders = new EncoderRegistry();
        Encoder<Object> any = (data, file, options) -> true;
        Encoder<CharSequence> text = (data, file, options) -> true;
        encoders.append(Object.class, any);
        encoders.prepend(CharSequence.class, text);
        // String matches both entries. text wins because prepend puts it ahead of the Object
        // encoder.
        assertSame(text, encoders.getEncoder(String.class));
        // Integer is not a CharSequence, so the lookup falls through to the Object encoder.
        assertSame(any, encoders.getEncoder(Integer.class));

        ResourceEncoderRegistry resourceEncoders = new ResourceEncoderRegistry();
        BitmapEncoder bitmapEncoder = new BitmapEncoder(new LruArrayPool());
        resourceEncoders.append(Bitmap.class, bitmapEncoder);
        assertSame(bitmapEncoder, resourceEncoders.getEncoder(Bitmap.class));
        // No encoder is registered for Drawable, and the lookup returns null rather than throwing.
        assertNull(resourceEncoders.getEncoder(Drawable.class));

        LoadPathCache paths = new LoadPathCache();
        // One decode path with no decoders and a Bitmap-to-bytes transcoder is enough for the
        // cache to treat it as a real, non-empty path.
        LoadPath<ByteBuffer, Bitmap, byte[]> path = new LoadPath<>(ByteBuffer.class, Bitmap.class, byte[].class,
                Collections.singletonList(new DecodePath<>(ByteBuffer.class, Bitmap.class, byte[].class,
                        Collections.emptyList(), new BitmapToBytesTranscoder(), null)), null);
        paths.put(ByteBuffer.class, Bitmap.class, byte[].class, path);
        // Storing null records that this class combination has no path. get then returns a marker
        // path that isEmptyPath recognises.
        paths.put(String.class, Bitmap.class, byte[].class, null);
        assertSame(path, paths.get(ByteBuffer.class, Bitmap.class, byte[].class));
        assertFalse(paths.isEmptyPath(path));
        assertTrue(paths.isEmptyPath(paths.get(String.class, Bitmap.class, byte[].class)));
        // A combination that was never stored gives null, which is different from the stored empty
        // marker above.
        assertNull(paths.get(String.class, Bitmap.class, Drawable.class));
    }
}
