/*
 * Receives the game activity's lifecycle events and updates shared app state: the top activity in
 * AppContext, the foreground flag, and the ActivityStack entry. It also forwards resume and pause
 * to the attribution, usage and retention trackers, and activity results to PermissionHelper.
 * attach stores the engine's sink as CachingMessageSink's delegate even when the activity is null.
 * A single eager instance is shared by all callers.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.adjust.AttributionTracker;
import app.ads.AppUsageTracker;
import app.ads.RetentionTracker;
import app.config.AppContext;
import com.sdk.chartboost.Libraries.Tracking.ActivityStack;
import permission.PermissionHelper;

/**
 * The game activity's side of the engine: attach hands the plugin's sink to the caching sink,
 * and each lifecycle event goes on to the parts that track the activity here (the ads, billing
 * and session parts follow the activities through the Application's lifecycle callbacks).
 */
public class AppLifecycle {
    private static final AppLifecycle instance = new AppLifecycle();

    public boolean attached = false;
    public boolean ready = false;

    public static AppLifecycle getInstance() {
        return instance;
    }

    /** Attached only with an activity; the sink becomes the delegate either way, so a failed start reaches it. */
    public void attach(Activity activity, MessageSink sink, Bundle savedInstanceState) {
        // A null activity leaves attached false and the top activity unchanged.
        attached = activity != null;
        if (attached) {
            AppContext.setTopActivity(activity);
        }
        CachingMessageSink.getInstance().setDelegate(sink);
    }

    /** Nothing in this build reads the init key. */
    public void setInitKey(String initKey) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        AppContext.setTopActivity(activity);
        ActivityStack.getInstance().push(activity);
    }

    public void onStart(Activity activity) {
        AppContext.foreground = true;
    }

    public void onResume(Activity activity) {
        // Resetting the top activity on resume makes it follow whichever activity most recently
        // came to the front.
        AppContext.setTopActivity(activity);
        // Attribution resume and pause are paired with onResume and onPause, so each resume is
        // matched by a pause.
        AttributionTracker.resume();
        AppUsageTracker.getInstance().onResume();
        RetentionTracker.getInstance().checkEvents();
    }

    public void onPause(Activity activity) {
        AttributionTracker.pause();
    }

    public void onStop(Activity activity) {
        AppContext.foreground = false;
    }

    public void onDestroy(Activity activity) {
        ActivityStack.getInstance().removeByClass(activity);
        // The top activity is cleared only when the destroyed activity is still the top one, so
        // destroying a background activity keeps the newer top.
        if (AppContext.getTopActivity() == activity) {
            AppContext.setTopActivity(null);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PermissionHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
