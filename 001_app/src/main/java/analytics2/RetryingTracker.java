/*
 * Buffers events in a list guarded by its own lock and drains it from retry. Start, success, retry
 * and a regained network all call retry; failure and stop leave the buffer untouched.
 */
package analytics2;

import java.util.ArrayList;
import java.util.List;

import app.payload.JsonPayload;

/**
 * The secondary tracker: keeps the events that came while the attribution gate was closed and
 * hands them to the report queue on the next dispatch, retry or reconnect once it is open.
 */
class RetryingTracker implements UploadCallback {

    private final List<QueuedEvent> held = new ArrayList<>();

    private void retry() {
        // While the gate is closed nothing is drained and events pile up. For example, three held
        // events stay put until a later call finds ready true, and then all three are sent.
        if (!AttributionValidator.ready) {
            return;
        }
        List<QueuedEvent> events;
        // The list is copied and cleared under the lock, then sent outside it. The loop never
        // walks the live list, and concurrent onEnqueued calls are not blocked while sending.
        synchronized (held) {
            events = new ArrayList<>(held);
            held.clear();
        }
        for (QueuedEvent event : events) {
            EventTracker.sendEvent(event.getRequestId(), event.getPayload(), true);
        }
    }

    @Override
    public void onStart() {
        retry();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            retry();
        }
    }

    @Override
    public void onSuccess() {
        retry();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onRetry() {
        retry();
    }

    @Override
    public void onEnqueued(String requestId, JsonPayload payload, boolean toAttribution) {
        synchronized (held) {
            held.add(new QueuedEvent(requestId, payload));
        }
    }
}
