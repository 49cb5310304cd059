/*
 * A single shared instance whose onAppStart runs the startup steps in a fixed order, all against
 * the application taken from AppContext.
 */
package app.session;

import android.app.Application;

import analytics2.EventTracker;
import app.ads.AppUsageTracker;
import app.ads.RetentionTracker;
import app.analytics2.AnalyticsTracker;
import app.config.AppContext;

/**
 * Starts, with the app, what follows its sessions and use: the report queue with its session
 * timer (before the first activity starts), Firebase analytics, the retention checks and the
 * launch counter.
 */
public class SessionTracker {

    private static final SessionTracker instance = new SessionTracker();

    public static SessionTracker getInstance() {
        return instance;
    }

    public void onAppStart() {
        Application application = AppContext.getApplication();
        // The tracker is initialized before its session is started.
        EventTracker.init(application);
        EventTracker.startSession(application);
        AnalyticsTracker.getInstance().init();
        // Retention analytics are initialized before the retention events are checked.
        RetentionTracker.getInstance().initAnalytics();
        RetentionTracker.getInstance().checkEvents();
        AppUsageTracker.getInstance().trackLaunch();
    }
}
