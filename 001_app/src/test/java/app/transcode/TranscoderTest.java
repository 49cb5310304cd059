/*
 * Tests the Glide-based transcoders and TranscoderRegistry. A Bitmap is wrapped into a
 * BitmapDrawable that holds the same bitmap. DrawableToBytesTranscoder returns a GifDrawable's
 * source bytes, compresses a BitmapDrawable to PNG, and gives null for any other drawable. The
 * registry returns a registered transcoder, returns the identity transcoder when the target is a
 * supertype of the source, and throws when neither applies.
 */
package app.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {

    // a 1x1 GIF89a
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0,
            0, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    @Test
    public void bitmapsGifsAndDrawablesBecomeBytesOrDrawables() {
        Context context = RuntimeEnvironment.getApplication();
        // Glide's BitmapPoolAdapter keeps no bitmaps, so nothing is reused between the steps.
        BitmapPool pool = new BitmapPoolAdapter();
        Options options = new Options();
        Bitmap bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);

        BitmapDrawable drawable = new BitmapDrawableTranscoder(context).transcode(BitmapResource.obtain(bitmap, pool), options).get();
        // The drawable wraps the very same bitmap instance.
        assertSame(bitmap, drawable.getBitmap());

        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(pool));
        decoder.read(GIF);
        // The 1x1 size matches the GIF's own header, and the last argument is the first frame.
        GifDrawable gif = new GifDrawable(context, decoder, UnitTransformation.get(), 1, 1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        DrawableToBytesTranscoder toBytes = new DrawableToBytesTranscoder(pool, new BitmapToBytesTranscoder(Bitmap.CompressFormat.PNG, 100), new GifToBytesTranscoder());

        // The GIF output must match the source byte for byte, which shows the GIF path returns the
        // decoder's data instead of encoding it again.
        assertArrayEquals(GIF, toBytes.transcode(new SimpleResource<Drawable>(gif), options).get());
        // The bitmap path compresses to PNG at quality 100; decoding the result checks that the 2
        // by 3 size survives.
        byte[] png = toBytes.transcode(new SimpleResource<Drawable>(drawable), options).get();
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(2, decoded.getWidth());
        assertEquals(3, decoded.getHeight());
        // A ColorDrawable is neither a bitmap nor a GIF, so transcode returns null instead of a
        // resource.
        assertNull(toBytes.transcode(new SimpleResource<Drawable>(new ColorDrawable()), options));
    }

    @Test
    public void registryFindsIdentityRegisteredOrNoTranscoder() {
        TranscoderRegistry registry = new TranscoderRegistry();
        BitmapToBytesTranscoder toBytes = new BitmapToBytesTranscoder();
        registry.register(Bitmap.class, byte[].class, toBytes);

        assertSame(toBytes, registry.get(Bitmap.class, byte[].class));
        // BitmapDrawable is already a Drawable, so the identity transcoder is returned without any
        // registration.
        assertSame(IdentityTranscoder.getInstance(), registry.get(BitmapDrawable.class, Drawable.class));
        // Only the registered pair's target, byte[], is listed.
        assertEquals(Collections.singletonList(byte[].class), registry.getTranscodeClasses(Bitmap.class, byte[].class));
        // No transcoder is registered from Drawable to byte[], and a Drawable is not a byte[], so
        // get throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> registry.get(Drawable.class, byte[].class));
    }
}
