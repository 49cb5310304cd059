package analytics2;

import app.payload.JsonPayload;

/** One queued event: its request id, payload, time, and the sequence id the upload gives it. */
class SessionInfo {

    private final String requestId;
    private final JsonPayload payload;
    private final long timestamp = System.currentTimeMillis();
    private long startTime;

    SessionInfo(String requestId, JsonPayload payload) {
        this.requestId = requestId;
        this.payload = payload;
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    long getTimestamp() {
        return timestamp;
    }

    String getUrl() {
        return requestId;
    }

    JsonPayload getListener() {
        return payload;
    }
}
