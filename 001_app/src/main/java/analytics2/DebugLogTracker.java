/*
 * Implements UploadCallback with every lifecycle and result callback left empty, because this
 * tracker queues nothing; only onEnqueued acts.
 */
package analytics2;

import android.util.Log;

import app.payload.JsonPayload;
import codec.StringDecoder;

/** The tracker used with the default token: events are written to the log, not uploaded. */
class DebugLogTracker implements UploadCallback {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onEnqueued(String requestId, JsonPayload payload, boolean toAttribution) {
        // Logs the request id directly followed by the payload's JSON, with no separator between
        // them.
        Log.d(TAG, requestId + payload.toJson());
    }
}
