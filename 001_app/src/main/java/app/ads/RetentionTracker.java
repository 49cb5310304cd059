/*
 * Sends two one-time events, one to Firebase Analytics and one to the attribution tracker, when
 * checkEvents runs more than 24 and at most 48 whole hours after the first recorded run. Each
 * event has its own stored flag.
 */
package app.ads;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.adjust.AttributionTracker;
import app.config.AppContext;
import app.config.EnvironmentChecks;
import app.util.AppUtils;
import codec.StringDecoder;

/**
 * Sends one-time events when the app is used between 24 and 48 hours after its first run.
 */
public class RetentionTracker
{
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private static String firstNotifyKey = StringDecoder.decode(new byte[]{}, "");
    private static String secondNotifyKey = StringDecoder.decode(new byte[]{}, "");
    private static String firstRunKey = StringDecoder.decode(new byte[]{}, "");

    private static final RetentionTracker instance = new RetentionTracker();
    private RetentionTracker() {}

    public boolean enabled = false;
    private FirebaseAnalytics analytics = null;

    /**
     * Without an analytics instance it returns before setting the flag, so a later call inside the
     * window can still send the event.
     */
    private void sendFirstEvent()
    {
        if (analytics == null) return;

        // Hours are truncated, so 24 hours 59 minutes gives 24 and fails the check.
        if (hoursSinceFirstRun() > 24 && hoursSinceFirstRun() <= 48)
        {
            if (!AppUtils.getBoolean(AppContext.getApplication(), firstNotifyKey, false))
            {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AppUtils.saveBoolean(AppContext.getApplication(), firstNotifyKey, true);
            }
        }
    }

    public static RetentionTracker getInstance() { return instance; }

    // Records the first run time when missing and returns the whole hours elapsed since it
    private int hoursSinceFirstRun()
    {
        long firstRun = AppUtils.getLong(AppContext.getApplication(), firstRunKey, 0L);
        long now = System.currentTimeMillis();

        // The very first call stores now and returns 0.
        if (firstRun == 0L)
        {
            StringDecoder.decode(new byte[]{}, "");
            AppUtils.saveLong(AppContext.getApplication(), firstRunKey, now);
            firstRun = now;
        }

        return (int)((now - firstRun) / (60L * 60L * 1000L));
    }

    public void initAnalytics()
    {
        if (!EnvironmentChecks.isCompatible()) return;
        if (analytics != null) return;
        analytics = FirebaseAnalytics.getInstance(AppContext.getApplication());
    }

    public void checkEvents()
    {
        sendFirstEvent();
        sendSecondEvent();
    }

    /**
     * Does not need analytics, so it fires even if initAnalytics never ran.
     */
    public void sendSecondEvent()
    {
        if (hoursSinceFirstRun() > 24 && hoursSinceFirstRun() <= 48)
        {
            if (!AppUtils.getBoolean(AppContext.getApplication(), secondNotifyKey, false))
            {
                AttributionTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
                AppUtils.saveBoolean(AppContext.getApplication(), secondNotifyKey, true);
            }
        }
    }
}
