/*
 * Keeps a static enable flag that callers can set and read, while the two logging methods ignore
 * it and the message they are given.
 */
package app.util;

public class DebugLog {

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // intentionally does nothing
    public static void logInfo(String tag, String msg) {
    }

    // intentionally does nothing
    public static void logWarning(String tag, String msg) {
    }
}
