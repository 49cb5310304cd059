/*
 * Times named events and forwards analytics calls to DebugConfig. markStart stores a start time in
 * a shared, synchronized map keyed by timer name; elapsedSince later reads and removes that entry,
 * reports the duration when it falls in range and returns it.
 */
package app.util;

import android.content.Context;

import app.debug.DebugConfig;

import java.util.HashMap;
import java.util.Map;

public class EventTimer {

    /**
     * The map is shared by every caller, so a second markStart with the same name replaces the
     * earlier start time.
     */
    private static final Map<String, Long> timestamps = new HashMap<String, Long>();

    public static void markStart(Context context, String timerName) {
        synchronized (timestamps) {
            timestamps.put(timerName, System.currentTimeMillis());
        }
    }
    /**
     * Returns 0 when no start was recorded or anything throws. Example: start at 1000 ms, now 4500
     * ms, max 5 gives elapsed 3500; 3500/1000 = 3 < 5, so the duration is tracked and 3500 is
     * returned.
     */
    public static long elapsedSince(Context context, String timerName, int expectedMaxInterval) {
        try {
            synchronized (timestamps) {
                Long initialTs = timestamps.get(timerName);
                if (initialTs != null) {
                    int elapsed = (int) (System.currentTimeMillis() - initialTs);
                    if (elapsed > 0 && elapsed/1000 < expectedMaxInterval) {
                        trackDuration(context, timerName, null, elapsed);
                    }
                    // The entry is removed whether or not the duration was tracked, so each start
                    // time can be read once only.
                    timestamps.remove(timerName);
                    return elapsed;
                }
            }
        } catch (Exception e) {
            // timing failures are ignored; 0 is returned instead
        }
        return 0;
    }

    public static void trackEvent(Context context, String event) {
        DebugConfig.onEvent(context, event);
    }
    public static void trackValue(Context context, String event, String value) {
        DebugConfig.onEventValue(context, event, value);
    }
    public static void trackEventWithParams(Context context, String event, Map<String, String> args) {
        DebugConfig.onEventWithParams(context, event, args);
    }
    public static void trackDuration(Context context, String timerName, Map<String, String> args, int duration) {
        DebugConfig.onEventDuration(context, timerName, args, duration);
    }
    /**
     * Applies the same filter elapsedSince uses: the duration must be positive and its whole
     * seconds below maxSeconds.
     */
    public static void trackDurationInRange(Context context, String timerName, Map<String, String> args, int duration, int maxSeconds) {
        if (duration > 0 && duration / 1000 < maxSeconds) {
            DebugConfig.onEventDuration(context, timerName, args, duration);
        }
    }
    public static void reportError(Context context, Throwable tr) {
        DebugConfig.reportError(context, tr);
        DebugConfig.logError(context, tr);
    }

    public static long getElapsedTime(Context context, String timerName) {
        // A limit of Integer.MAX_VALUE / 1000 (2147483) lets almost any positive elapsed time be
        // tracked.
        return elapsedSince(context, timerName, Integer.MAX_VALUE / 1000);
    }
    public static void endTiming(Context context, String timerName) {
        DebugConfig.endTimer(context, timerName);
        DebugConfig.clearTimer(context, timerName);
    }
}
