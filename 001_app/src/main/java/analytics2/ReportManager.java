/*
 * Owns one EventUploader, started in the constructor, and turns lifecycle and result callbacks
 * into FLUSH messages, so queued events are sent again after every outcome.
 */
package analytics2;

import app.payload.JsonPayload;

/** The report queue's primary tracker: hands events to its uploader and asks it to flush. */
class ReportManager implements UploadCallback {

    private final EventUploader uploader = new EventUploader();

    ReportManager() {
        uploader.start();
    }

    @Override
    public void onStart() {
        uploader.sendMessage(EventUploader.FLUSH);
    }

    @Override
    public void onStop() {
        uploader.stop();
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable) {
        // A lost connection posts nothing; only a regained one triggers a flush.
        if (isNetworkAvailable) {
            uploader.sendMessage(EventUploader.FLUSH);
        }
    }

    @Override
    public void onSuccess() {
        uploader.sendMessage(EventUploader.FLUSH);
    }

    @Override
    public void onFailure() {
        uploader.sendMessage(EventUploader.FLUSH);
    }

    @Override
    public void onRetry() {
        uploader.sendMessage(EventUploader.FLUSH);
    }

    @Override
    public void onEnqueued(String requestId, JsonPayload payload, boolean toAttribution) {
        // The attribution flag is ignored, so every event goes into the same uploader queue.
        uploader.enqueue(requestId, payload);
    }
}
