package app.session;

import android.app.Activity;

public interface SessionListener {

        public void onSessionStart();
        public void onSessionEnd(String id, long base, long duraton);
        public void onIntervalElapsed(String sessId, long b, long time, long dur);
        public void onActivityDuration(String id, long base, String name, long start, long dur);
        public void onActivityResumed(Activity pauseToResume);
        public void onActivityPaused(Activity resume);
        public void onSessionPaused();
}
