/*
 * Holds process-wide static references: a Handler bound to the main looper, created when the class
 * loads, plus an Activity and a Context that stay null until their setters run.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppState {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //Activity封装
    private static Activity activity;

    //Context封装
    private static Context context;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Overwrites the stored reference with no check, so readers see whatever was set last, null
     * included.
     */
    public static void setActivity(Activity activity2) {
        activity = activity2;
    }

    public static void setContext(Context context2) {
        context = context2;
    }

    public static Context getContext() {
        return context;
    }
}
