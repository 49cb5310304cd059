/*
 * Static helpers that read app and device details from PackageManager, Build, Locale and the
 * installed APK file. Most of them simply return a framework value, while the package-info,
 * comment and version-code helpers also handle lookup or I/O failures.
 */
package analytics2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import codec.StringDecoder;

class PackageUtils {

    /**
     * 获取应用包信息
     *
     * @param context Context
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Stays null if the lookup throws NameNotFoundException.
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 获取版本号名称
     *
     * @param context Context
     * @return string
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取应用当前语言
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取APK的comment注释内容
     *
     * @param context Context
     * @return string
     */
    public static String getApkComment(Context context) {
        // getPackageCodePath points to the installed APK, which is a zip archive whose comment is
        // read here.
        File apkFile = new File(context.getPackageCodePath());
        try {
            // Below API 19 the zip comment is not read and the decoded default below is returned.
            if (Build.VERSION.SDK_INT >= 19) {
                // try-with-resources closes the archive even when getComment throws.
                try (ZipFile zipFile = new ZipFile(apkFile)) {
                    return zipFile.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{
        }, "");
    }

    /**
     * 获取Android系统版本
     *
     * @return string
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取包名
     *
     * @param context Context
     * @return 包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 得到版本号
     *
     * @param context Context
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        // Any exception below, including a null PackageInfo, leaves this at 0.
        int versionCode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getLongVersionCode carries versionCodeMajor in its upper bits, so a value above
                // Integer.MAX_VALUE fails parseInt and the method returns 0.
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
            } else {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
            }
        } catch (Exception ex) {

        }
        return versionCode;
    }


    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
