/*
 * Wraps one lazily opened SharedPreferences file for typed reads and writes, and adds lookups for
 * the package version, manifest metadata and the debuggable flag. Every preference method returns
 * the caller's default, or does nothing, when the Context is null. The first non-null Context
 * decides which file is used for the rest of the process. Reads catch ClassCastException, so a key
 * stored with another type yields the default. Writes use commit(), so each one blocks until the
 * value is on disk.
 */
package app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import codec.StringDecoder;

/**
 * SharedPreference工具类
 */
@SuppressLint({"ApplySharedPref"})
public class Prefs {
    /**
     * SharedPreferences实例
     */
    private static SharedPreferences preferences;

    // On API 28 and later the long version code is turned into text and parsed as an int, so a
    // value above Integer.MAX_VALUE throws NumberFormatException. Older releases read the int
    // field. A null result from getPackageInfo causes a NullPointerException here.
    public static int getVersionCode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        }
        return Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    // Every stored key is hidden, so one key may hold a value of another type: read it as absent.
    public static float getFloat(Context context, String str, float f) {
        if (context == null) {
            return f;
        }
        try {
            return getPreferences(context).getFloat(str, f);
        } catch (ClassCastException e) {
            return f;
        }
    }

    public static int getInt(Context context, String str, int i) {
        if (context == null) {
            return i;
        }
        try {
            return getPreferences(context).getInt(str, i);
        } catch (ClassCastException e) {
            return i;
        }
    }

    public static long getLong(Context context, String str, long j) {
        if (context == null) {
            return j;
        }
        try {
            return getPreferences(context).getLong(str, j);
        } catch (ClassCastException e) {
            return j;
        }
    }

    // Returns null, after printing the stack trace, when the package manager cannot find this
    // package.
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    // The default is unboxed before the lookup, so a null default throws NullPointerException
    // whenever the Context is non-null; that exception is not caught.
    public static Boolean getBoolean(Context context, String str, Boolean bool) {
        if (context == null) {
            return bool;
        }
        try {
            return Boolean.valueOf(getPreferences(context).getBoolean(str, bool.booleanValue()));
        } catch (ClassCastException e) {
            return bool;
        }
    }

    // Any failure, including an application with no metadata bundle (null metaData), returns an
    // empty string. A key missing from an existing bundle returns null instead.
    public static String getMetaDataString(Context context, String str) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getString(Context context, String str, String str2) {
        if (context == null) {
            return str2;
        }
        try {
            return getPreferences(context).getString(str, str2);
        } catch (ClassCastException e) {
            return str2;
        }
    }

    public static void putBoolean(Context context, String str, boolean z) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putBoolean(str, z).commit();
    }

    // The synchronized method and the inner block both lock Prefs.class, so only one thread can
    // create the instance. The file name is the package name plus a fixed suffix, opened with mode
    // 0 (private). Once the instance exists, later calls ignore their Context.
    private static synchronized SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences;
        synchronized (Prefs.class) {
            if (preferences == null) {
                preferences = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), 0);
            }
            sharedPreferences = preferences;
        }
        return sharedPreferences;
    }

    public static void putFloat(Context context, String str, float f) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putFloat(str, f).commit();
    }

    public static void putInt(Context context, String str, int i) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putInt(str, i).commit();
    }

    public static void putLong(Context context, String str, long j) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putLong(str, j).commit();
    }

    public static void putString(Context context, String str, String str2) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putString(str, str2).commit();
    }

    // Tests the FLAG_DEBUGGABLE bit of the application flags. Unlike the preference methods, this
    // throws on a null Context.
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
