/*
 * DrawableToBytesTranscoder picks a byte encoder based on the runtime type of the drawable. A
 * BitmapDrawable's bitmap is rewrapped as a BitmapResource tied to bitmapPool and handed to
 * bitmapTranscoder. A GifDrawable resource is retyped and handed to gifTranscoder. Any other
 * drawable yields null. The BitmapDrawable check comes first, so it wins for any drawable that is
 * both.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableToBytesTranscoder(@NonNull BitmapPool bitmapPool,
                                     @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                     @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // A new BitmapResource is built from the drawable's bitmap instead of passing the
            // Drawable resource. When bitmapTranscoder is BitmapToBytesTranscoder, its recycle
            // acts on this new resource, which puts the bitmap back into bitmapPool, while
            // toTranscode itself is not recycled here.
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(toGifResource(toTranscode), options);
        } else {
            // Null tells the caller this drawable type has no byte encoding here, for example a
            // ColorDrawable.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static Resource<GifDrawable> toGifResource(@NonNull Resource<Drawable> resource) {
        // Only called after transcode has checked that the drawable is a GifDrawable.
        return (Resource<GifDrawable>) (Resource) resource;
    }
}
