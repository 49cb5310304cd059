/*
 * ResourceTranscoder is the app's transcoder interface and extends Glide's. Its implementations
 * can therefore be passed wherever Glide expects a transcoder, while the app code can refer to
 * this type.
 */
package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> extends com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Z, R> {
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode,
                          @NonNull Options options);
}
