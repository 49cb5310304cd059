/*
 * Holds the debug flags string and forwards the layer's events, errors and values to
 * EventTracker's static calls. Every event method builds its parameters into an object-valued map,
 * or a value pair, before calling EventTracker. Logging through log happens only while apply has
 * set a non-empty flags string. Flags are kept in a volatile field, so a change made on one thread
 * is seen by the others.
 */
package app.debug;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import analytics2.EventTracker;
import app.util.EventTimer;
import codec.StringDecoder;

/**
 * The debug switches the game sets, and the funnel that hands the layer's own events to the
 * report queue ({@link EventTracker}).
 */
public class DebugConfig {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static volatile String flags = "";

    public static void apply(String debugFlags) {
        // Null becomes "", so the emptiness check in log is all that is needed.
        flags = debugFlags == null ? "" : debugFlags;
    }

    public static void log(String message) {
        // Any non-empty flags string turns logging on, whatever its content.
        if (!TextUtils.isEmpty(flags)) {
            Log.d(TAG, message);
        }
    }

    public static void onEvent(Context context, String event) {
        EventTracker.trackMap(event, new HashMap<String, Object>());
    }

    public static void onEventValue(Context context, String event, String value) {
        EventTracker.trackValuePair(event, value);
    }

    public static void onEventWithParams(Context context, String event, Map<String, String> args) {
        // Copies into an Object-valued map because trackMap takes Map<String, Object>; null args
        // give an empty map.
        EventTracker.trackMap(event, args == null ? new HashMap<String, Object>() : new HashMap<String, Object>(args));
    }

    public static void onEventDuration(Context context, String event, Map<String, String> args, int duration) {
        Map<String, Object> map = args == null ? new HashMap<String, Object>() : new HashMap<String, Object>(args);
        // Put after the copy, so a "duration" key in args is replaced. For example, args
        // {duration: "9"} with duration 5 reports 5.
        map.put("duration", duration);
        EventTracker.trackMap(event, map);
    }

    public static void reportError(Context context, Throwable error) {
        // String.valueOf gives "null" for a null error, and the stack trace becomes the detail.
        EventTracker.trackMessage(String.valueOf(error), Log.getStackTraceString(error));
    }

    public static void logError(Context context, Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    /** Ends the timer that EventTimer started under this name, reporting its duration. */
    public static void endTimer(Context context, String timerName) {
        // The elapsed time that getElapsedTime returns is not used here.
        EventTimer.getElapsedTime(context, timerName);
    }

    public static void clearTimer(Context context, String timerName) {
        // EventTimer drops the timer once endTimer has reported it: nothing is left to clear.
    }

    public static void recordEvent(Context context, String event, String networkName) {
        EventTracker.trackValuePair(event, networkName);
    }

    public static void track(Context context, String label, String item) {
        EventTracker.trackValuePair(label, item);
    }
}
