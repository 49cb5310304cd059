/*
 * Tracks app usage sessions by listening to activity lifecycle callbacks and a screen-state
 * broadcast receiver, and reports session start and end, periodic intervals and per-activity
 * foreground time to one SessionListener. initialize must run first, because it stores the
 * listener and registers the lifecycle callbacks. startTracking then resets the clock, registers
 * the receiver, opens a session and starts a tick on the main handler that reschedules itself
 * every timeoutSeconds. Timestamps are a captured wall-clock base plus the elapsed-realtime delta
 * since capture, so system clock changes do not shift them. Session flags, lastActivityTime and
 * startedCount are shared by the callbacks, the tick and the receiver.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.AppState;
import app.util.AppUtils;
import analytics2.EventTracker;
import codec.StringDecoder;
import storage.LocalStore;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SessionTimer {

    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private boolean debuggable = false;

    /**
     * True while a session is open. endSession and the screen receiver clear it, and
     * startNewSession sets it. The tick and notifyActivityDuration do nothing while it is false.
     */
    private boolean sessionActive = true;

    /**
     * When true, startNewSession creates a new sessionId and base time. When false, a restarted
     * session keeps the previous id and base, so its reports continue under the same id.
     */
    private boolean newSession = true;
    private boolean ready = false;
    private boolean disabled = false;
    private long sessionStartTime = 0;
    /**
     * The elapsed-realtime and wall-clock values captured together; timestamp() measures from this
     * pair, and resetClock captures it again.
     */
    private long baseElapsedTime = SystemClock.elapsedRealtime();
    private long baseWallTime = System.currentTimeMillis();

    private Activity currentActivity;
    private List<Activity> activityStack = null;
    /**
     * Number of activity starts minus stops counted while tracking. Reaching zero means no
     * activity is visible, and the session ends.
     */
    private int startedCount = 0;
    private String sessionId = StringDecoder.decode(new byte[]{}, "");
    private long sessionBaseTime = 0;
    private SessionListener listener;

    /**
     * Static, so one initialize and one startTracking guard apply across all instances.
     */
    private static boolean initialized = false;
    private static boolean tracking = false;
    private final Random random = new Random();

    private long lastActivityTime = 0;

    /**
     * Delay in seconds between ticks. checkTimeout allows this plus 10 seconds of inactivity
     * before it forces a new session.
     */
    private long timeoutSeconds = 30;
    /**
     * Maps an activity class name to its resume timestamp; the entry is removed on pause. A second
     * resume of the same class overwrites the earlier time.
     */
    private final Map<String, Long> activityResumeTimes = new LinkedHashMap<>();

    /**
     * Runs only while a session is active and tracking is on. In that case reportInterval
     * reschedules the tick. If it returns early, the tick chain stops until scheduleTick is called
     * again.
     */
    private final Runnable tickRunnable = new Runnable() {
        public void run() {
            if (!SessionTimer.this.sessionActive) {
                return;
            }
            if (!SessionTimer.this.tracking) {
                return;
            }
            SessionTimer.this.reportInterval();
        }
    };

    /**
     * Hooks every activity's lifecycle into the session state. Start and stop adjust the
     * visible-activity count, pause records durations, and resume decides whether a new session id
     * is needed.
     */
    private void registerLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SessionTimer.this.log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            public void onActivityDestroyed(Activity activity) {
                SessionTimer.this.log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle optionalData) {
            }

            public void onActivityStarted(Activity activity) {
                if (!SessionTimer.this.tracking) {
                    return;
                }
                SessionTimer.this.log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                SessionTimer.this.startedCount++;
            }

            public void onActivityStopped(Activity activity) {
                if (!SessionTimer.this.tracking) {
                    return;
                }
                SessionTimer.this.log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                SessionTimer.this.startedCount--;
                // When the last counted activity stops, the session is closed and its duration is
                // reported.
                if (SessionTimer.this.startedCount == 0) {
                    SessionTimer.this.endSession(StringDecoder.decode(new byte[]{}, ""));
                }

            }

            public void onActivityPaused(Activity activity) {
                if (!SessionTimer.this.tracking) {
                    return;
                }
                // Saves the pause wall time with putLongPref so a later resume can measure the
                // time away. Failures are swallowed, so the duration report below still runs.
                try {
                if (SessionTimer.this.listener != null) {
                    SessionTimer.this.listener.onActivityPaused(activity);
                }
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    AppUtils.putLongPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {}
                String className = activity.getComponentName().getClassName();
                SessionTimer.this.log(StringDecoder.decode(new byte[]{}, "") + className);
                // Reports how long this activity was resumed, then reports the interval since
                // lastActivityTime.
                SessionTimer.this.recordActivityDuration(className);
                if (SessionTimer.this.listener != null) {
                    SessionTimer.this.listener.onSessionPaused();
                }
            }

            public void onActivityResumed(Activity activity) {
                if (!SessionTimer.this.tracking) {
                    return;
                }
                try {
                    if (SessionTimer.this.listener != null) {
                        SessionTimer.this.listener.onActivityResumed(activity);
                    }

                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    // With nothing stored, the default 0 makes pausedFor roughly the current epoch
                    // milliseconds, far above 30000, so that resume is treated as a long absence.
                    long lastPauseTime = AppUtils.getLongPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
                    long pausedFor = System.currentTimeMillis() - lastPauseTime;
                    StringDecoder.decode(new byte[]{}, "");
                    final String debug = StringDecoder.decode(new byte[]{}, "") + pausedFor;
                    // Cleared first, so only a long absence sets it back to true. For example, 12
                    // seconds away gives 12000, which is not above 30000, and the id is kept. 45
                    // seconds away marks a new session.
                    SessionTimer.this.newSession = false;
                    // A return after more than 30 seconds away starts a new session
                    if (pausedFor > 30000) {
                        EventTracker.trackMapFull(StringDecoder.decode(new byte[]{}, ""), null, true, false);
                        AppUtils.putLongPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                        try {
                            // A failed removal is only printed; newSession is still set below.
                            LocalStore.remove(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        SessionTimer.this.newSession = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String className = activity.getComponentName().getClassName();
                SessionTimer.this.log(StringDecoder.decode(new byte[]{}, "") + className);
                SessionTimer.this.activityResumeTimes.put(className, SessionTimer.this.timestamp());
                // If a stop or the screen receiver closed the session, it reopens here, and the
                // newSession choice made above decides whether the id changes.
                if (!SessionTimer.this.sessionActive) {
                    SessionTimer.this.resumeSession();
                }

                SessionTimer.this.checkTimeout();
                // Keeps the counter from staying negative. This can happen when an activity
                // started before tracking was on, so its start was skipped but its stop was
                // counted.
                if (SessionTimer.this.startedCount < 0) {
                    SessionTimer.this.startedCount = 0;
                }

            }
        });
    }

    /**
     * Does nothing unless a session is open and tracking is on. The session is marked closed even
     * when no listener is set. For example, a start at 1,000,000 and an end at 1,090,000 report a
     * duration of 90,000 ms.
     */
    private void endSession(String via) {
        if (!this.sessionActive) {
            return;
        }
        if (!this.tracking) {
            return;
        }
        long now = this.timestamp();
        if (this.listener != null) {
            long duration = now - this.sessionStartTime;
            this.log(StringDecoder.decode(new byte[]{}, "") + via + StringDecoder.decode(new byte[]{}, "") + duration);
            this.listener.onSessionEnd(this.sessionId, this.sessionBaseTime, duration);
        }

        this.sessionActive = false;
    }

    private boolean isDebuggable(Context context) {
        int flags = context.getApplicationInfo().flags;
        return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * For example, a wall base of 1,000,000, an elapsed base of 500 and a current elapsed value of
     * 2,500 give 1,002,000.
     */
    private long timestamp() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long delta = elapsedRealtime - this.baseElapsedTime;
        return this.baseWallTime + delta;
    }

    /**
     * The listener hears onSessionStart before startNewSession sets the new start time and id.
     */
    private void resumeSession() {
        this.log(StringDecoder.decode(new byte[]{}, "") + this.sessionStartTime);
        if (this.listener != null) {
            this.listener.onSessionStart();
        }

        this.startNewSession();
    }

    /**
     * Removing before posting keeps at most one pending post of tickRunnable from this path.
     * Handler errors are ignored.
     */
    private void scheduleTick() {
        try {
            AppState.getMainHandler().removeCallbacks(this.tickRunnable);
        } catch (Exception e) {
        }

        try {
            AppState.getMainHandler().postDelayed(this.tickRunnable, this.timeoutSeconds * 1000L);
        } catch (Exception e) {
        }

    }

    /**
     * The id is the start timestamp followed by a random number from 0 to 999, with no padding.
     * For example, 1000 and 42 give "100042", and 1000 and 7 give "10007". Resetting
     * lastActivityTime makes the first interval count from this start.
     */
    private void startNewSession() {
        this.sessionStartTime = this.timestamp();
        this.random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (this.newSession) {
            this.sessionId = "" + this.sessionStartTime + this.random.nextInt(1000);
            this.sessionBaseTime = this.sessionStartTime;
        }

        this.lastActivityTime = this.sessionStartTime;
        this.sessionActive = true;
        this.scheduleTick();
    }

    private Activity getTopActivity() {
        return this.activityStack != null && activityStack.size() > 0 ? activityStack.get(activityStack.size() - 1) : null;
    }

    /**
     * If the class has no recorded resume time, unboxing the missing value throws, and the catch
     * skips the duration report. reportInterval runs in every case.
     */
    private void recordActivityDuration(String act) {
        try {
            if (!TextUtils.isEmpty(act)) {
                long started = activityResumeTimes.remove(act);
                long now = timestamp();
                long duration = now - started;
                if (listener != null) {
                    notifyActivityDuration(this.sessionId, this.sessionBaseTime, act, started, duration);
                }
            }
        } catch (Exception ex) {
        }
        reportInterval();
    }

    private void attachApplication(Application application) {
    }

    private void onReady() {}

    /**
     * The caller has already checked that the listener is non-null. Durations that arrive after
     * the session closed are dropped.
     */
    private void notifyActivityDuration(String sessionId, final long sessionBase, String act, long started, final long duration) {
        if (!this.sessionActive) {
            return;
        }
        this.listener.onActivityDuration(sessionId, sessionBase, act, started, duration);
    }

    /**
     * Returns false when the stack is null or empty, without searching.
     */
    private boolean removeActivity(Activity activity) {
        return this.activityStack != null && activityStack.size() > 0 ? activityStack.remove(activity) : false;
    }

    /**
     * The threshold is (30 + 10) * 1000 = 40,000 ms. For example, if the last activity was 50
     * seconds ago, this forces a fresh id and start time.
     */
    private void checkTimeout() {
        long now = this.timestamp();
        if (now - this.lastActivityTime > (this.timeoutSeconds + 10L) * 1000L) {
            this.newSession = true;
            this.startNewSession();
        }
    }

    /**
     * A second call only logs an error. The receiver is registered once per instance on the
     * application context. tracking becomes true only at the end, so lifecycle callbacks and
     * endSession ignore events until this returns.
     */
    public void startTracking(Context context) {
        if (this.tracking) {
            Log.e(this.logTag, StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.resetClock();
            if (this.screenReceiver == null) {
                this.screenReceiver = new SessionTimer.ScreenStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringDecoder.decode(new byte[]{}, ""));
                filter.addAction(StringDecoder.decode(new byte[]{}, ""));
                filter.addAction(StringDecoder.decode(new byte[]{}, ""));
                context.getApplicationContext().registerReceiver(this.screenReceiver, filter);
            }

            this.resumeSession();
            AppState.getMainHandler().postDelayed(tickRunnable, this.timeoutSeconds * 1000L);
            this.tracking = true;
        }
    }

    /**
     * The context's application context must be an Application for the cast to work. A second call
     * only logs an error, so the first listener stays in place.
     */
    public void initialize(Context context, final SessionListener listener) {
        if (this.initialized) {
            Log.e(this.logTag, StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.resetClock();
            Application application = (Application)context.getApplicationContext();
            this.debuggable = this.isDebuggable(context);
            if (this.activityStack != null) {
                this.activityStack.clear();
            }

            this.activityStack = new LinkedList();
            this.listener = listener;
            this.registerLifecycle(application);
            this.initialized = true;
        }
    }

    private void resetClock() {
        this.baseElapsedTime = SystemClock.elapsedRealtime();
        this.baseWallTime = System.currentTimeMillis();
    }

    /**
     * Reports the time since lastActivityTime, then advances it so consecutive intervals do not
     * overlap. For example, last 10,000 and now 40,000 report 30,000. The tick is rescheduled even
     * if the listener throws.
     */
    private void reportInterval() {
        StringDecoder.decode(new byte[]{}, "");
        try {
            long now = this.timestamp();
            if (this.listener != null) {
                final long inter = now - this.lastActivityTime;
                this.listener.onIntervalElapsed(this.sessionId, this.sessionBaseTime, this.lastActivityTime, inter);
                this.lastActivityTime = now;
                String debug = StringDecoder.decode(new byte[]{}, "") + inter;
            }
        } catch (Exception e) {
            Log.e(this.logTag, StringDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }

        this.scheduleTick();
    }

    private void log(String msg) {
        if (this.debuggable) {
        }

    }

    private SessionTimer.ScreenStateReceiver screenReceiver = null;

    /**
     * Compares each broadcast's action against fixed strings. Only the second action does
     * anything: it reports a final interval if a session is open, then marks the session closed
     * without calling onSessionEnd. The next activity resume then reopens the session through
     * resumeSession.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        private String action = null;

        public void onReceive(Context context, Intent intent) {
            this.action = intent.getAction();
            if (StringDecoder.decode(new byte[]{}, "").equals(this.action)) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            } else if (StringDecoder.decode(new byte[]{}, "").equals(this.action)) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                if (SessionTimer.this.sessionActive) {
                    SessionTimer.this.reportInterval();
                }

                SessionTimer.this.sessionActive = false;
            } else {
                StringDecoder.decode(new byte[]{}, "").equals(this.action);
            }

        }
    }


}
