package app.session;

import android.app.Application;

import analytics2.EventTracker;
import app.ads.AppUsageTracker;
import app.ads.RetentionTracker;
import app.config.AppContext;

/**
 * Starts, with the app, what follows its sessions and use: the report queue with its session
 * timer (before the first activity starts), the launch counter and the retention checks.
 */
public class SessionTracker {

    private static final SessionTracker instance = new SessionTracker();

    public static SessionTracker getInstance() {
        return instance;
    }

    public void onAppStart() {
        Application application = AppContext.getApplication();
        EventTracker.init(application);
        EventTracker.startSession(application);
        RetentionTracker.getInstance().initAnalytics();
        RetentionTracker.getInstance().checkEvents();
        AppUsageTracker.getInstance().trackLaunch();
    }
}
