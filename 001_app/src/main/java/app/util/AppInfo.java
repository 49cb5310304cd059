/*
 * Static helpers read facts about the running app: its debuggable flag, package identifier,
 * version code and name, OS release, locale and the comment stored in its own APK archive. Most of
 * them go through getPackageInfo, which asks the PackageManager about the app's own package.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import app.config.EnvironmentChecks;
import app.settings.AppSettings;
import codec.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class AppInfo {
    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }



    /**
     * When EnvironmentChecks reports a package match, the name comes from AppSettings rather than
     * from the context.
     */
    public static String getAppIdentifier(Context appContext) {
        String appIdentifier = "";
        if (EnvironmentChecks.isPackageMatch(appContext)) {
            appIdentifier = AppSettings.getInstance().getPackageName();
        } else {
            appIdentifier = appContext.getPackageName();
        }
        return appIdentifier;
    }
    /**
     * On API 28 and later the long version code is read; earlier releases use the int field. Both
     * go through a string before being parsed back to an int.
     */
    public static int getVersionCode(Context context) {
        String versionCode = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = String.valueOf(getPackageInfo(context).getLongVersionCode());
        } else {
            versionCode = String.valueOf(getPackageInfo(context).versionCode);
        }
        return Integer.parseInt(versionCode);
    }
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Opens the installed APK as a zip and returns its archive comment; try-with-resources closes
     * the file. On API levels below 19, or when opening fails, the decoded fallback string is
     * returned instead.
     */
    public static String getApkComment(Context context) {
        File file = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try (ZipFile zipFile = new ZipFile(file)) {
                    return zipFile.getComment();
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Returns null when the package name cannot be resolved; the exception is only printed.
     */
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
    /**
     * Takes the configuration's locale string and rewrites it using separators from StringDecoder.
     */
    public static String getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String locale = config.locale.toString();
        if (!TextUtils.isEmpty(locale)) {
            // The replace runs before the split, so the split sees the rewritten string. If the
            // split yields more than two parts, only the first two are kept, rejoined with the
            // decoded joiner; two or fewer parts leave the rewritten string as it is.
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] localeArr = locale.split(StringDecoder.decode(new byte[]{}, ""));
            if (localeArr.length > 2) {
                locale = localeArr[0] + StringDecoder.decode(new byte[]{}, "") + localeArr[1];
            }
        }
        return locale;
    }
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }
}
