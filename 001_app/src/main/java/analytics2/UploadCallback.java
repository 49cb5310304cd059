/*
 * Callbacks for uploader start, stop, network changes, outcomes, retries and each enqueued
 * payload.
 */
package analytics2;

import app.payload.JsonPayload;

public interface UploadCallback {

    void onStart();

    void onStop();

    void onNetworkChanged(boolean isNetworkAvailable);

    void onSuccess();

    void onFailure();

    void onRetry();

    void onEnqueued(String requestId, JsonPayload payload, boolean toAttribution);
}
