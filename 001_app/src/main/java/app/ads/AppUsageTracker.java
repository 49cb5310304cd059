/*
 * Counts app launches in a rolling daily window and in a running total, both stored through
 * AppUtils, and sends analytics and attribution events when those counts reach set values.
 * trackLaunch is the entry point. It runs initialize to store the install time and obtain
 * Firebase, rolls the daily window, bumps both counters, then hands the daily count to
 * trackMilestone and checkPrompts. onResume reruns only checkPrompts. Install age is computed in
 * whole days from the stored install time.
 */
package app.ads;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics2.EventTracker;

import java.util.HashSet;
import java.util.Set;

import app.adjust.AttributionTracker;
import app.config.EnvironmentChecks;
import app.util.AppUtils;
import codec.StringDecoder;
import app.config.AppContext;

/**
 * Tracks daily launch counts and install age, and reports milestone events
 * to Firebase Analytics and the attribution tracker.
 */
public class AppUsageTracker
{
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Stays null when EnvironmentChecks.isCompatible fails, and every Firebase Analytics call in
     * this class is then skipped.
     */
    private FirebaseAnalytics analytics = null;

    private static String installTimeKey = StringDecoder.decode(new byte[]{}, "");
    private static String launchCountKey = StringDecoder.decode(new byte[]{}, "");
    private static String dayStartKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * This key is public, so other classes can read the same running launch total.
     */
    public static String eventCountKey = StringDecoder.decode(new byte[]{}, "");
    private static String promptCountKey = StringDecoder.decode(new byte[]{}, "");
    private static String promptShownKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Filled by initialize, so it is null until the first trackLaunch, and trackMilestone returns
     * at once before then.
     */
    private Set<Integer> milestoneDays;

    private static final AppUsageTracker instance = new AppUsageTracker();
    private AppUsageTracker() {}

    /**
     * Runs on every launch but changes state only once: the install time is written only while the
     * stored value is 0, so it keeps the first launch's timestamp.
     */
    private void initialize()
    {
        Application app = AppContext.getApplication();
        if (AppUtils.getLong(app, installTimeKey, 0L) == 0L)
        {
            AppUtils.saveLong(AppContext.getApplication(), installTimeKey, System.currentTimeMillis());
        }

        if (milestoneDays == null)
        {
            milestoneDays = new HashSet<>();
            milestoneDays.add(3);
            milestoneDays.add(5);
            milestoneDays.add(10);
            milestoneDays.add(15);
            milestoneDays.add(20);
            milestoneDays.add(25);
            milestoneDays.add(30);
        }

        initAnalytics();
    }

    public static AppUsageTracker getInstance() { return instance; }

    /**
     * Reacts only when the app is 0 or 2 whole days old. On day 0, counts 3, 5, 10 and 15 send a
     * Firebase event (when available) and a keyed attribution event, while 20, 25 and 30 send only
     * a plain attribution event. On day 2, only 3, 5 and 10 fire. Each daily count value occurs
     * once per window, so each branch fires at most once per window.
     */
    private void trackMilestone(int launchCount)
    {
        if (milestoneDays == null) return;
        if (!milestoneDays.contains(launchCount)) return;

        // Example: an install 50 hours ago gives 50 / 24 = 2, so the day-2 branch applies.
        long daysInstalled = daysSinceInstall();

        if (daysInstalled == 0L)
        {
            if (launchCount == 3)
            {
                if (analytics != null)
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 5)
            {
                if (analytics != null)
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 10)
            {
                if (analytics != null)
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 15)
            {
                if (analytics != null)
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 20)
            {
                AttributionTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 25)
            {
                AttributionTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 30)
            {
                AttributionTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        else if (daysInstalled == 2L)
        {
            if (launchCount == 3)
            {
                if (analytics != null)
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 5)
            {
                if (analytics != null)
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            else if (launchCount == 10)
            {
                if (analytics != null)
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * On day 0, a launch only increments promptCountKey, so that counter holds day-0 launches. On
     * day 1, from a launch or a resume, it needs at least 3 of them and an unset shown flag. Day 2
     * or later returns at once.
     */
    private void checkPrompts(boolean isLaunch)
    {
        long daysInstalled = daysSinceInstall();
        if (daysInstalled > 1L) return;
        if (analytics == null) return;

        Application app = AppContext.getApplication();
        int totalEvents = AppUtils.getInt(app, promptCountKey, 0);

        if (daysInstalled == 0L && isLaunch)
        {
            AppUtils.saveInt(AppContext.getApplication(), promptCountKey, totalEvents + 1);
            return;
        }

        if (totalEvents < 3) return;
        if (daysInstalled != 1L || AppUtils.getBoolean(AppContext.getApplication(), promptShownKey, false))
            return;

        // Example: 9 day-0 launches reach 3, 5 and 8, so the names for indexes 0 to 2 are logged.
        int[] thresholds = {3, 5, 8, 12, 15, 20, 25};

        // Logs one event for every threshold reached on the day after install, only once
        for (int i = 0; i < thresholds.length; i++)
        {
            if (totalEvents < thresholds[i]) continue;

            String eventName = "";
            switch (i)
            {
                case 0: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                case 1: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                case 2: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                case 3: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                case 4: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                case 5: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                case 6: eventName = StringDecoder.decode(new byte[]{}, ""); break;
            }

            analytics.logEvent(eventName, null);
        }

        // Set after the loop so later day-1 resumes do not log the same events again.
        AppUtils.saveBoolean(AppContext.getApplication(), promptShownKey, true);
    }

    /**
     * Rounds down, so 47 hours gives 1; returns 0 when no install time is stored yet.
     */
    private long daysSinceInstall()
    {
        long installTime = AppUtils.getLong(AppContext.getApplication(), installTimeKey, 0L);
        if (installTime == 0L) return 0L;
        return (System.currentTimeMillis() - installTime) / (24L * 60L * 60L * 1000L);
    }

    // Moves the daily window forward in whole days once 24 hours have passed since its start
    private boolean rollDailyCounter()
    {
        Application app = AppContext.getApplication();
        long dayStart = AppUtils.getLong(app, dayStartKey, 0L);
        long now = System.currentTimeMillis();

        // With no stored start, dayStart is 0, so diff is far above 24 and the first call always
        // rolls.
        int diff = (int)((now - dayStart) / (60L * 60L * 1000L));

        if (diff >= 24)
        {
            // Advances by whole days to keep the window aligned: 53 hours gives 53 / 24 = 2, so
            // the start moves 48 hours and the new window is 5 hours old.
            long newStart = dayStart + (diff / 24) * 24 * 60 * 60 * 1000L;
            // On the first roll, the start becomes now rather than whole days past the epoch.
            if (dayStart == 0L) newStart = now;
            AppUtils.saveLong(AppContext.getApplication(), dayStartKey, newStart);
            return true;
        }

        return false;
    }

    public void initAnalytics()
    {
        if (!EnvironmentChecks.isCompatible()) return;
        if (analytics != null) return;
        analytics = FirebaseAnalytics.getInstance(AppContext.getApplication());
    }

    public void onResume()
    {
        checkPrompts(false);
    }

    /**
     * initialize runs first so the install time exists before day counts are used. The window is
     * rolled before reading launchCountKey, so a new window's first launch counts as 1. The outer
     * catch prints and swallows any failure, and the remaining steps of that launch are skipped.
     */
    public void trackLaunch()
    {
        try
        {
            StringDecoder.decode(new byte[]{}, "");
            initialize();

            if (rollDailyCounter())
                AppUtils.saveInt(AppContext.getApplication(), launchCountKey, 0);

            int launches = AppUtils.getInt(AppContext.getApplication(), launchCountKey, 0) + 1;
            AppUtils.saveInt(AppContext.getApplication(), launchCountKey, launches);

            int events = AppUtils.getInt(AppContext.getApplication(), eventCountKey, 0) + 1;
            AppUtils.saveInt(AppContext.getApplication(), eventCountKey, events);

            // Daily counts 5 and 8 send keyed attribution events regardless of install age.
            if (launches == 5) AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));
            if (launches == 8) AttributionTracker.trackKeyedEvent(StringDecoder.decode(new byte[]{}, ""));

            try
            {
                // From the eighth total launch on, this reports on every launch when an events
                // logger exists. The inner catch keeps a failure here from skipping trackMilestone
                // and checkPrompts.
                if (events >= 8)
                {
                    if (AppContext.getEventsLogger() != null)
                    {
                        // The amount uses the fully qualified app.analytics.EventTracker key.
                        // storedText and getCode below come from the imported
                        // analytics2.EventTracker, a different class.
                        float spentMoney = AppUtils.getFloat(AppContext.getApplication(), app.analytics.EventTracker.sumKeyD, 0f);
                        Bundle params = new Bundle();
                        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        params.putFloat(StringDecoder.decode(new byte[]{}, ""), spentMoney * 7.85f);
                        params.putString(StringDecoder.decode(new byte[]{}, ""), EventTracker.storedText());
                        params.putString(StringDecoder.decode(new byte[]{}, ""), EventTracker.getCode());
                        params.putLong(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                        AppContext.getEventsLogger().logEvent(StringDecoder.decode(new byte[]{}, ""), params);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Passes the daily count, not the running total.
            trackMilestone(launches);
            checkPrompts(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
