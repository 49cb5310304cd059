/*
 * Keeps one shared instance whose start() looks up the current top activity and, if there is one,
 * passes its Application to PrivacyManager's init; with no top activity it does nothing.
 */
package util;

import android.app.Activity;

import com.sdk.chartboost.Libraries.Privacy.model.PrivacyManager;

import app.config.AppContext;

/**
 * Run when the engine starts: brings up the app start if privacy was accepted only after the
 * Application started (PrivacyManager starts it once).
 */
public class StartupRunner {
    private static final StartupRunner instance = new StartupRunner();

    public static StartupRunner getInstance() {
        return instance;
    }

    public void start() {
        Activity activity = AppContext.getTopActivity();
        if (activity != null) {
            PrivacyManager.getInstance().init(activity.getApplication());
        }
    }
}
