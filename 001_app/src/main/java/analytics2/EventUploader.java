/*
 * Queues analytics events in memory and posts them as one JSON batch from a background
 * HandlerThread. start must run before enqueue or sendMessage, since both use the handler it
 * creates. enqueue adds an event under the pendingEvents lock and posts FLUSH; on the upload
 * thread, flush drains the queue and upload builds the batch, numbering new events from a stored
 * counter that is fetched from the server when it reads zero. A failed build or POST puts the
 * batch back at the queue front; a response code of -1 resets the counter and requeues only the
 * events numbered in this attempt.
 */
package analytics2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppState;
import app.payload.JsonPayload;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.DebugLog;
import codec.StringDecoder;

class EventUploader {

    /**
     * The only message code handleMessage acts on; other values are ignored.
     */
    static final int FLUSH = 1;

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private Context context;
    /**
     * Shared by caller threads and the upload thread, so every access synchronizes on this list;
     * LinkedList suits the repeated addAll(0, ...) requeues.
     */
    private final List<QueuedEvent> pendingEvents = new LinkedList();
    private HandlerThread uploadThread;
    /**
     * Null until start runs, so calling sendMessage earlier throws NullPointerException.
     */
    private Handler uploadHandler;

    public EventUploader() {
        context = AppState.getContext();
    }

    private String buildUploadUrl(String path) {
        String baseUrl = AppUtils.getStringPref(context,
                StringDecoder.decode(new byte[]{}, ""), "");
        // The base URL defaults to an empty string, so an unset preference yields just the path.
        return baseUrl + path;
    }

    /**
     * Gives every event without an id the next counter value, persists the counter, and returns
     * null on a failed init request or a JSONException. For example, a stored counter of 5 and
     * three new events gives ids 6, 7 and 8, a first-id field of 6, and saves 8.
     */
    private JSONObject buildPayload(List<QueuedEvent> events) {
        String deviceId = StoredValues.getAdvertisingId();
        int currentTime = AppUtils.currentTimeSeconds();
        JSONArray eventsArray = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            long lastId = loadLastId();
            // No id stored yet: request the starting id from the server
            if (lastId == 0L) {
                JSONObject initRequest = new JSONObject();
                initRequest.put(StringDecoder.decode(new byte[]{}, ""), deviceId);
                DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, ""));
                String response = AppUtils.postRequest(buildUploadUrl(StringDecoder.decode(new byte[]{}, "")), initRequest.toString());
                // A null response means the POST failed; returning null makes upload requeue the
                // whole batch.
                if (response == null) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }
                JSONObject jsonResponse = new JSONObject(response);
                int code = jsonResponse.optInt(StringDecoder.decode(new byte[]{}, ""));
                if (code != 0) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + code);
                    return null;
                }
                // optLong yields 0 if the field is absent, so numbering then starts at 1 and the
                // next batch asks the server again.
                lastId = jsonResponse.optLong(StringDecoder.decode(new byte[]{}, ""));
            }
            long nextId = lastId + 1L;
            result.put(StringDecoder.decode(new byte[]{}, ""), nextId);
            DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, "") + nextId
                    + StringDecoder.decode(new byte[]{}, "") + events.size());
            for (QueuedEvent event : events) {
                // Requeued events keep the id they already have, so a retry sends the same ids.
                if (event.getSequenceId() == 0L) {
                    event.setSequenceId(++lastId);
                }
                JSONObject eventJson = new JSONObject();
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getSequenceId());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getTimestamp());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getRequestId());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), event.getPayload().toJson());
                eventsArray.put(eventJson);
            }
            // Saved before the batch is sent, so a later network failure does not lead to ids
            // being reused.
            saveLastId(lastId);
            result.put(StringDecoder.decode(new byte[]{}, ""), currentTime);
            result.put(StringDecoder.decode(new byte[]{}, ""), deviceId);
            result.put(StringDecoder.decode(new byte[]{}, ""), eventsArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    private void saveLastId(long id) {
        AppUtils.putLongPref(context, StringDecoder.decode(new byte[]{}, ""), id);
    }

    private long loadLastId() {
        return AppUtils.getLongPref(context, StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    private void upload(List<QueuedEvent> events) {
        // Collected before buildPayload assigns ids; afterwards these events can no longer be told
        // apart from older ones.
        List<QueuedEvent> newEvents = new LinkedList();
        for (QueuedEvent event : events) {
            if (event.getSequenceId() == 0L) {
                newEvents.add(event);
            }
        }
        // Read before the payload saves the ids: under the stand-in's hidden keys one key holds both
        String uploadUrl = buildUploadUrl(StringDecoder.decode(new byte[]{}, ""));
        JSONObject payload = buildPayload(events);
        if (payload == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (pendingEvents) {
                // Inserting at index 0 keeps the failed batch ahead of events enqueued while this
                // upload ran, preserving order.
                pendingEvents.addAll(0, events);
            }
            return;
        }
        String jsonPayload = payload.toString();
        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, "") + jsonPayload);
        String response = AppUtils.postRequest(uploadUrl, jsonPayload);
        if (response == null) {
            DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, "") + jsonPayload);
            synchronized (pendingEvents) {
                pendingEvents.addAll(0, events);
            }
            return;
        }
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // getInt throws if the field is missing; the catch below only logs, so the batch is
            // neither retried nor reset.
            int code = jsonResponse.getInt(StringDecoder.decode(new byte[]{}, ""));
            DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, "") + response);
            if (code != 0) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + response);
            }
            // Server rejected the ids: reset them so the new events are numbered again
            if (code == -1) {
                saveLastId(0);
                // Only events numbered in this attempt are reset and requeued; requeued events
                // that already had ids are not.
                for (QueuedEvent event : newEvents) {
                    event.setSequenceId(0);
                }
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, newEvents);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void flush() {
        // The queue stays intact here; a later enqueue posts another FLUSH and retries.
        if (!DeviceInfo.isNetworkConnected(context) || TextUtils.isEmpty(StoredValues.getAdvertisingId())) {
            DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        List<QueuedEvent> eventsToUpload;
        synchronized (pendingEvents) {
            if (pendingEvents.size() == 0) {
                return;
            }
            // Copying and clearing under the lock lets the network call run without holding it, so
            // enqueue is not blocked.
            eventsToUpload = new LinkedList(pendingEvents);
            pendingEvents.clear();
        }
        upload(eventsToUpload);
    }

    public void start() {
        uploadThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        uploadThread.start();
        uploadHandler = new Handler(uploadThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == FLUSH) {
                    flush();
                }
            }
        };
    }

    void stop() {
        if (uploadHandler != null) {
            // A null token clears every pending message and callback on this handler.
            uploadHandler.removeCallbacksAndMessages(null);
        }
        if (uploadThread != null) {
            uploadThread.quit();
        }
    }

    void sendMessage(int what) {
        // Removing first leaves at most one pending FLUSH, so a burst of enqueues triggers one
        // drain.
        uploadHandler.removeMessages(what);
        uploadHandler.sendEmptyMessage(what);
    }

    void enqueue(String requestId, JsonPayload payload) {
        synchronized (pendingEvents) {
            pendingEvents.add(new QueuedEvent(requestId, payload));
        }
        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, ""));
        sendMessage(FLUSH);
    }
}
