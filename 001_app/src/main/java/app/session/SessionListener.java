/*
 * Declares the callbacks that a session tracker calls to report session start, pause and end,
 * periodic intervals, and how long each activity stayed in the foreground.
 */
package app.session;

import android.app.Activity;

public interface SessionListener {

        public void onSessionStart();
        /**
         * Duration is in milliseconds, measured from the session's start time to the moment it
         * ended.
         */
        public void onSessionEnd(String sessionId, long sessionBase, long duration);
        public void onIntervalElapsed(String sessionId, long sessionBase, long lastActivityTime, long interval);
        public void onActivityDuration(String sessionId, long sessionBase, String activityName, long startTime, long duration);
        public void onActivityResumed(Activity activity);
        public void onActivityPaused(Activity activity);
        public void onSessionPaused();
}
