/*
 * Static helpers grouped by use. The typed getters and setters forward to Prefs or PrefsHelper.
 * The file helpers read and write UTF-8 text in the app's files or cache folder. postRequest
 * performs a blocking JSON POST. The link helpers all end in one startView, which targets a
 * package only when that package is installed. Failures are mostly printed and turned into null,
 * false, 0 or an empty map rather than thrown. Nothing here holds state besides the shared Random.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import app.Prefs;
import app.config.AppContext;
import app.adjust.PrefsHelper;
import codec.StringDecoder;

/**
 * Shared helpers: stored settings, files, the blocking POST, links and intents, package and
 * permission checks. The stored settings go through {@link Prefs} and {@link PrefsHelper}.
 */
public class AppUtils {

    /**
     * One generator shared by every rollChance call.
     */
    private static final Random random = new Random();
    /**
     * The id and name of the badge notification channel, which is created only on Android O and
     * later.
     */
    private static final String BADGE_CHANNEL = "badge";
    /**
     * A fixed notification id, so the key used as the tag is what tells badges apart.
     */
    private static final int BADGE_ID = 1;

    /**
     * Each typed pair from here forwards to Prefs with its arguments unchanged.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return Prefs.getInt(context, key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        Prefs.putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return Prefs.getLong(context, key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        Prefs.putLong(context, key, value);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return Prefs.getFloat(context, key, defaultValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        Prefs.putFloat(context, key, value);
    }

    /**
     * Takes and returns a boxed Boolean, so a null default can be passed.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return Prefs.getBoolean(context, key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        Prefs.putBoolean(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return Prefs.getString(context, key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        Prefs.putString(context, key, value);
    }

    /** A value of the app's manifest meta-data. */
    public static String getMetaDataString(Context context, String key) {
        return Prefs.getMetaDataString(context, key);
    }

    /** The app's manifest meta-data, every value as text. */
    public static Map<String, String> getMetaData(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Reads the application's manifest meta-data. The bundle is null when the manifest
            // declares none, which gives an empty map.
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (data != null) {
                for (String key : data.keySet()) {
                    // String.valueOf turns every value into text, so a meta-data value of 5
                    // becomes "5".
                    map.put(key, String.valueOf(data.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This happens only if the app's own package is not found; the map is then returned
            // empty.
            e.printStackTrace();
        }
        return map;
    }

    /**
     * These pairs go to PrefsHelper rather than Prefs.
     */
    public static String getStringPref(Context context, String key, String defaultValue) {
        return PrefsHelper.getString(context, key, defaultValue);
    }

    public static void putStringPref(Context context, String key, String value) {
        PrefsHelper.putString(context, key, value);
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return PrefsHelper.getLong(context, key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        PrefsHelper.putLong(context, key, value);
    }

    /** The user's privacy consent, stored by the host before the layer starts. */
    public static boolean isPrivacyAccepted(Application application) {
        // Gives false when nothing is stored under the key.
        return getBoolean(application, StringDecoder.decode(new byte[]{}, ""), false);
    }

    public static boolean isReady(Context context) {
        // Uses the application context, so any Context, such as an activity, can be passed.
        return isPrivacyAccepted((Application) context.getApplicationContext());
    }

    /** Reads a file of the app's own storage: its files folder, or its cache folder. */
    public static String readFromFile(Context context, String name, boolean internal) {
        // When internal is true the file is read from the files folder; otherwise it comes from
        // the cache folder, which the system may clear.
        File file = new File(internal ? context.getFilesDir() : context.getCacheDir(), name);
        // A missing file, or a folder with that name, gives null without an exception.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeToFile(Context context, String name, String content, boolean internal) {
        File file = new File(internal ? context.getFilesDir() : context.getCacheDir(), name);
        // FileOutputStream overwrites any existing content rather than appending.
        try (OutputStream out = new FileOutputStream(file)) {
            // A null content throws inside the try and is only printed.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Posts a JSON body and waits for the answer; null when the post fails. */
    public static String postRequest(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connecting and reading may each wait up to ten seconds. Android does not allow
            // network use on the main thread, so callers must run this on a worker thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, gives null, and the response
            // body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns above.
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4 KB chunks until the end of the stream, then decodes once as UTF-8, so a
        // multi-byte character split across two chunks still decodes whole.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The type name of the active network, or "" when there is none. */
    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName gives, for example, "WIFI" or "MOBILE".
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isVpnActive() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                // Only interfaces that are up and named tun or ppp count. If the interfaces cannot
                // be listed, the exception is printed and the result is false.
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openUrl(Activity activity, String url) {
        // The URL is opened by whichever app handles it.
        startView(activity, Uri.parse(url), null);
    }

    /** Opens the url in the app of the given package when it is installed, else anywhere. */
    public static void openLink(Activity activity, String packageName, String url) {
        // An empty or uninstalled package leaves the intent open to any handler.
        String target = isPackageInstalled(activity, packageName) ? packageName : null;
        startView(activity, Uri.parse(url), target);
    }

    /**
     * Opens a deep link, or the store page of a package name, in the app of the target package
     * when it is installed.
     */
    public static void openDeepLink(Activity activity, String link, String targetPackage) {
        Uri uri = Uri.parse(link);
        // A link without a scheme is taken as a package id and turned into a market details URI
        // for that id.
        if (uri.getScheme() == null) {
            uri = Uri.parse("market://details?id=" + link);
        }
        // The target package is applied only when it is non-empty and installed.
        String target = !TextUtils.isEmpty(targetPackage) && isPackageInstalled(activity, targetPackage) ? targetPackage : null;
        startView(activity, uri, target);
    }

    private static void startView(Activity activity, Uri uri, String packageName) {
        // A null activity opens nothing, so every link helper does nothing when no activity is
        // available.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (packageName != null) {
            // With a package set, only that app may handle the intent. If no activity can,
            // ActivityNotFoundException is caught and nothing opens.
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean canHandleIntent(Context context, String action) {
        // Checks an intent that has only the action and no data; true when some activity resolves
        // it.
        return new Intent(action).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Map<String, String> parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            // Empty or null text gives null, as does text that is not a JSON object, rather than
            // an empty map.
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value becomes text via optString, so nested objects turn into their JSON
                // text and the number 2 into "2".
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** True with the given chance, from 0 (never) to 1 (always). */
    public static boolean rollChance(double chance) {
        // Values above 1 behave like 1, and values below 0 like 0. For example, 0.25 succeeds
        // about one call in four.
        return random.nextDouble() < chance;
    }

    public static String normalizeSpaces(String text) {
        // Trims both ends and collapses every run of whitespace, tabs and newlines included, into
        // one space. For example, "  a \t b " gives "a b".
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
    }

    public static int currentTimeSeconds() {
        // Whole seconds since the epoch, truncated.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static boolean isSwitchOn(int switchValue) {
        // Any nonzero value counts as on, negatives included.
        return switchValue != 0;
    }

    /** Shows the count as the launcher badge: a silent notification under the key, gone at 0. */
    public static void setBadge(Activity activity, String key, int count) {
        if (activity == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (count <= 0) {
            // A count of zero or less removes the badge notification for this key and returns
            // without posting anything.
            manager.cancel(key, BADGE_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating an existing channel again keeps the one
            // already there, so this can run on every call.
            manager.createNotificationChannel(new NotificationChannel(BADGE_CHANNEL, BADGE_CHANNEL, NotificationManager.IMPORTANCE_MIN));
        }
        // The tag and id together identify the notification, so a new count under the same key
        // replaces the one shown.
        manager.notify(key, BADGE_ID, new NotificationCompat.Builder(activity, BADGE_CHANNEL)
                .setSmallIcon(activity.getApplicationInfo().icon)
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .build());
    }

    public static void setDefaultBadge(Activity activity, int count) {
        // A null tag is the untagged badge, kept apart from every keyed one.
        setBadge(activity, null, count);
    }


    /** Seconds the package was in the foreground over the last day; 0 without usage access. */
    public static float getUsageTime(Context context, String packageName) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The result is also 0 when the service is missing or the package has no entry in the
        // aggregated map.
        UsageStats stats = manager == null ? null : manager.queryAndAggregateUsageStats(now - 86400000L, now).get(packageName);
        // Milliseconds become seconds as a float, so 90500 ms gives 90.5.
        return stats == null ? 0f : stats.getTotalTimeInForeground() / 1000f;
    }

    /** Whether usage access (an app-op the user grants in the settings screen) is granted. */
    public static boolean hasAppOpsPermission() {
        Context context = AppContext.getApplication();
        // Without the application context the check gives false.
        AppOpsManager ops = context == null ? null : (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Checked for this app's own uid and package. Only MODE_ALLOWED counts, so MODE_DEFAULT
        // also gives false.
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
