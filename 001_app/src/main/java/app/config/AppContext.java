package app.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.session.SessionTracker;
import app.util.AppUtils;

import codec.StringDecoder;

public class AppContext
{
    @SuppressLint("StaticFieldLeak")
    private static Activity topActivity;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Application application;

    public static boolean foreground = false;
    public static boolean debuggable;
    private static boolean newDay = false;
    private static Boolean firstRun = null;
    private static long startTime = System.currentTimeMillis();
    private static boolean initialized = false, forceMode = false;
    private static com.facebook.appevents.AppEventsLogger eventsLogger = null;

    public static Application getApplication()
    {
        return application;
    }

    private static boolean checkNewDay()
    {
        long prev = AppUtils.getLong(getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), 0L);
        long curr = System.currentTimeMillis();
        if ((int) (prev / AlarmManager.INTERVAL_DAY) == (int) (curr / AlarmManager.INTERVAL_DAY))
        {
            return false;
        }
        AppUtils.saveLong(getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), curr);
        return true;
    }

    public static boolean isNewDay()
    {
        return newDay;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static com.facebook.appevents.AppEventsLogger getEventsLogger()
    {
        return eventsLogger;
    }

    public static boolean isFirstRun()
    {
        // Only the first read after install sees true; the stored flag is cleared right away
        if (firstRun == null && (firstRun = AppUtils.getBoolean(getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), Boolean.TRUE)))
        {
            AppUtils.saveBoolean(getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), false);
        }
        return firstRun;
    }

    public static long getElapsedTime()
    {
        return System.currentTimeMillis() - getStartTime();
    }

    public static void setTopActivity(Activity activity)
    {
        topActivity = activity;
    }

    public static void init(Application app)
    {
        application = app;
        newDay = checkNewDay();
        initialized = true;
        isFirstRun();
        startTime = System.currentTimeMillis();
        SessionTracker.getInstance().onAppStart();
        initEventsLogger(app);
    }

    private static void initEventsLogger(Context context)
    {
        String value = AppUtils.getMetaDataString(context, StringDecoder.decodeResStr(new byte[]{}, ""));
        StringDecoder.decodeResStr(new byte[]{}, "");
        String message = StringDecoder.decodeResStr(new byte[]{}, "") + value;
        if (!TextUtils.isEmpty(value)
                && !TextUtils.equals(value, StringDecoder.decodeResStr(new byte[]{}, "")))
        {
            setEventsLogger(com.facebook.appevents.AppEventsLogger.newLogger(context));
            app.analytics.EventTracker.getInstance().initDebugMode();
        }
    }

    private static void setEventsLogger(com.facebook.appevents.AppEventsLogger logger)
    {
        eventsLogger = logger;
    }

    public static void setInitialized(boolean value)
    {
        initialized = value;
    }

    public static boolean isForceMode()
    {
        return forceMode;
    }

    public static long getStartTime()
    {
        return startTime;
    }

    public static void setForceMode(boolean value)
    {
        forceMode = value;
    }

    public static Activity getTopActivity()
    {
        return topActivity;
    }

    public static Handler getMainHandler()
    {
        return mainHandler;
    }
}
