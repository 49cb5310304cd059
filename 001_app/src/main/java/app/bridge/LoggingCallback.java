/*
 * A message sender whose raw send only logs the type and subject at debug level and returns false,
 * so every send reports failure.
 */
package app.bridge;

import android.util.Log;

/**
 * CachingMessageSink's delegate until the engine attaches: it logs each value and refuses it,
 * so the caching sink keeps the value for flushPending.
 */
public class LoggingCallback extends AbstractMessageSender {
    private static final String TAG = "LoggingCallback";

    @Override
    protected boolean sendRaw(String type, String subject) {
        Log.d(TAG, "not attached, kept: " + type + " " + subject);
        return false;
    }
}
