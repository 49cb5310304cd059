/*
 * BitmapToBytesTranscoder encodes a Bitmap resource into a byte array with a fixed format and
 * quality, then recycles the input. The no-argument constructor uses JPEG at quality 100.
 */
package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        // Quality is not checked here. Bitmap.compress rejects values outside 0 to 100 when
        // transcode runs.
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> bitmap,
                                      @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.get().compress(compressFormat, quality, os);
        // The input is recycled right after encoding, so callers must not use the Bitmap resource
        // once transcode returns.
        bitmap.recycle();

        return new BytesResource(os.toByteArray());
    }
}
