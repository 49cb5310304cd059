/*
 * Immutable apart from its sequence id: the request id and payload come from the constructor, and
 * the timestamp is fixed when the object is built.
 */
package analytics2;

import app.payload.JsonPayload;

/** One queued event: its request id, payload, time, and the sequence id the upload gives it. */
class QueuedEvent {

    private final String requestId;
    private final JsonPayload payload;
    private final long timestamp = System.currentTimeMillis();
    /**
     * Stays 0 until setSequenceId is called.
     */
    private long sequenceId;

    QueuedEvent(String requestId, JsonPayload payload) {
        this.requestId = requestId;
        this.payload = payload;
    }

    long getSequenceId() {
        return sequenceId;
    }

    void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    long getTimestamp() {
        return timestamp;
    }

    String getRequestId() {
        return requestId;
    }

    JsonPayload getPayload() {
        return payload;
    }
}
