/*
 * Turns revenue values reported by the app into Firebase Analytics events and keeps running totals
 * in persisted preferences through AppUtils, so small amounts carry over between calls and
 * restarts. The expected order is init (Firebase handle, debug flag, weight table), then
 * updateConfig (thresholds and cumulative tracking), then the tracking calls. trackRemoteValue
 * passes a value through trackValue into three accumulators: a cumulative total checked against
 * thresholds, a pending revenue amount, and per-label weighted amounts. logAdEvent logs a per-ad
 * event and feeds a separate pending ad revenue amount. All of these share one stored start time,
 * which checkDailyReset moves forward by whole days; when it moves, the stored totals are zeroed.
 */
package app.analytics2;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.adjust.AttributionTracker;
import app.config.AppContext;
import app.config.EnvironmentChecks;
import app.purchase.AccountManager;
import app.util.AppUtils;
import codec.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Label to multiplier, filled by init; accumulateWeighted multiplies each incoming base value
     * by every entry here.
     */
    private final Map<String, Double> weights = new HashMap<>();
    private FirebaseAnalytics analytics = null;
    /**
     * Last config accepted by updateConfig; while it is empty, accumulateTotal does nothing, so
     * the cumulative total and threshold events stay off.
     */
    private String remoteConfig = "";
    private boolean debugMode = false;
    /**
     * Five cumulative-total thresholds set by loadThresholds; until then every entry is 0.0.
     */
    private double[] thresholds = new double[5];
    /**
     * Preference keys for the persisted counters and flags, resolved once when the class loads and
     * shared by all methods below.
     */
    private static String keyPrefix = "";
    private static String timestampKey = "";
    private static String cumulativeKey = "";
    private static String pendingRevenueKey = "";
    private static String pendingAdRevenueKey = "";
    private static String highValueSentKey = "";
    private static String secondaryFlagKey = "";
    private static String sessionCountKey = "";

    static {
        keyPrefix = StringDecoder.decode(new byte[]{}, "");
        timestampKey = StringDecoder.decode(new byte[]{}, "");
        cumulativeKey = StringDecoder.decode(new byte[]{}, "");
        pendingRevenueKey = StringDecoder.decode(new byte[]{}, "");
        pendingAdRevenueKey = StringDecoder.decode(new byte[]{}, "");
        highValueSentKey = StringDecoder.decode(new byte[]{}, "");
        secondaryFlagKey = StringDecoder.decode(new byte[]{}, "");
        sessionCountKey = StringDecoder.decode(new byte[]{}, "");
    }

    private AnalyticsTracker() {
    }

    /**
     * The daily reset runs before the three accumulators, so a value that arrives just after a day
     * boundary starts the new day's totals instead of being added to the old totals and then
     * zeroed.
     */
    private void trackValue(double profit) {
        if (!isEnabled()) return;
        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[]{}, "") + profit;
        }
        if (checkDailyReset()) {
            String logMessage2 = StringDecoder.decode(new byte[]{}, "");
            AppUtils.saveFloat(AppContext.getApplication(), cumulativeKey, 0);
            AppUtils.saveFloat(AppContext.getApplication(), pendingRevenueKey, 0);
            for (String key : weights.keySet()) {
                AppUtils.saveFloat(AppContext.getApplication(), prefixedKey(key), 0);
            }
        }
        accumulateTotal(profit);
        accumulateRevenue(profit);
        accumulateWeighted(profit);
    }

    /**
     * Counts whole hours by flooring both times to hour numbers. A start of 14,300,000 ms is hour
     * 3 and a time of 14,460,000 ms is hour 4, so two minutes apart returns 1. When no start is
     * stored, it saves now but still returns hours since the epoch for this call.
     */
    private int hoursSinceStart() {
        String key = timestampKey;
        long firstStart = AppUtils.getLong(AppContext.getApplication(), key, 0);
        long now = System.currentTimeMillis();
        int hoursNow = (int) (now / 3_600_000);
        int hoursStart = (int) (firstStart / 3_600_000);
        if (firstStart == 0) {
            String logMessage = StringDecoder.decode(new byte[]{}, "");
            AppUtils.saveLong(AppContext.getApplication(), key, now);
        }
        return hoursNow - hoursStart;
    }

    private String prefixedKey(String label) {
        return keyPrefix + label;
    }

    /**
     * Adds the value to the stored pending amount and reports only once the sum reaches 0.01. For
     * example, 0.004 is stored, a following 0.007 makes 0.011, which is reported, and the key is
     * reset to 0. Unlike accumulateTotal, this runs whether or not a config was accepted.
     */
    private void accumulateRevenue(double profit) {
        String key = pendingRevenueKey;
        float pending = AppUtils.getFloat(AppContext.getApplication(), key, 0f);
        pending += profit;
        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[]{}, "") + pending;
        }
        if (pending >= 0.01f) {
            reportRevenue(pending);
            AppUtils.saveFloat(AppContext.getApplication(), key, 0);
        } else {
            AppUtils.saveFloat(AppContext.getApplication(), key, pending);
        }
    }

    /**
     * Goes through logAndReport, so besides the Firebase event the amount is also passed to
     * AttributionTracker.saveNetwork.
     */
    private void reportAdRevenue(double revenue) {
        String eventName = StringDecoder.decode(new byte[]{}, "");
        String desc = StringDecoder.decode(new byte[]{}, "");
        logAndReport(eventName, desc, revenue);
    }

    /**
     * When this is false, updateConfig, loadThresholds and trackValue return at once, and
     * trackRemoteValue only logs its JSON event.
     */
    private boolean isEnabled() {
        return EnvironmentChecks.isCompatible();
    }

    /**
     * Created lazily on the first call. The constructor sets nothing, so no event reaches Firebase
     * until init has run on this instance.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * The previous and new totals are both passed on, so checkThresholds can fire every threshold
     * this single addition crosses. The sum is stored as a float, so it keeps float precision
     * across calls.
     */
    private void accumulateTotal(double value) {
        if (TextUtils.isEmpty(remoteConfig)) {
            return;
        }
        String key = cumulativeKey;
        double curr = AppUtils.getFloat(AppContext.getApplication(), key, 0f);
        float newVal = (float) (value + curr);
        AppUtils.saveFloat(AppContext.getApplication(), key, newVal);
        checkThresholds(curr, newVal);
    }

    /**
     * Fires for each threshold t with prev < t <= now. With thresholds 1 and 2, going from 0.8 to
     * 2.3 fires both in one call, and a later 2.3 to 2.5 fires neither. Index 4 uses the default
     * name. Because the daily reset zeroes the total, the same threshold can fire again on a later
     * day.
     */
    private void checkThresholds(double prev, double now) {
        if (analytics == null) return;
        for (int i = 0; i < thresholds.length; i++) {
            if (prev < thresholds[i] && now >= thresholds[i]) {
                Bundle bundle = new Bundle();
                bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), thresholds[i]);
                bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                String evtName;
                switch (i) {
                    case 0: evtName = StringDecoder.decode(new byte[]{}, ""); break;
                    case 1: evtName = StringDecoder.decode(new byte[]{}, ""); break;
                    case 2: evtName = StringDecoder.decode(new byte[]{}, ""); break;
                    case 3: evtName = StringDecoder.decode(new byte[]{}, ""); break;
                    default: evtName = StringDecoder.decode(new byte[]{}, "");
                }
                analytics.logEvent(prefixEventName(evtName), bundle);
                if (debugMode) {
                    String logMessage = StringDecoder.decode(new byte[]{}, "") + evtName;
                }
            }
        }
    }

    /**
     * Copies six fields into the bundle. opt lookups give an empty string or NaN for missing
     * fields instead of throwing, so only malformed JSON reaches the catch. The event name here is
     * not passed through prefixEventName.
     */
    private void logJsonEvent(String json) {
        try {
            if (analytics == null) return;
            JSONObject obj = new JSONObject(json);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), obj.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), obj.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), obj.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), obj.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), obj.optDouble(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), obj.optString(StringDecoder.decode(new byte[]{}, "")));
            analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs three stages in order: it always logs the given event, then logs a one-time event for a
     * large value, then counts calls inside a 168-hour window and logs another one-time event.
     */
    private void logEventWithValue(String eventName, double value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), value);
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            analytics.logEvent(eventName, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Values of 9.0 or more trigger a separate event once per install, guarded by the stored
        // highValueSentKey flag.
        if (value >= 9.0) {
            String key = highValueSentKey;
            boolean sent = AppUtils.getBoolean(AppContext.getApplication(), key, Boolean.FALSE);
            if (!sent) {
                try {
                    Bundle b2 = new Bundle();
                    b2.putDouble(StringDecoder.decode(new byte[]{}, ""), value);
                    b2.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), b2);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                AppUtils.saveBoolean(AppContext.getApplication(), key, true);
            }
        }

        // The start time is read twice; the first read stores it when it is still unset
        if (hoursSinceStart() >= 0 && hoursSinceStart() <= 168) {
            String sessionKey = sessionCountKey;
            int sessions = AppUtils.getInt(AppContext.getApplication(), sessionKey, 0);
            // The first two calls inside the window only raise the count, from 0 to 1 and then 1
            // to 2. The third call sees 2 and logs the one-time event, and later calls find the
            // flag already set.
            if (sessions >= 2) {
                String flagKey = secondaryFlagKey;
                boolean flag = AppUtils.getBoolean(AppContext.getApplication(), flagKey, Boolean.FALSE);
                if (!flag) {
                    try {
                        Bundle b3 = new Bundle();
                        b3.putDouble(StringDecoder.decode(new byte[]{}, ""), value);
                        b3.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), b3);
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                    AppUtils.saveBoolean(AppContext.getApplication(), flagKey, true);
                }
            } else {
                AppUtils.saveInt(AppContext.getApplication(), sessionKey, sessions + 1);
            }
        }
    }

    /**
     * The Firebase event needs init to have run, but AttributionTracker.saveNetwork is called
     * either way, with paramKey as its first argument.
     */
    private void logAndReport(String eventName, String paramKey, double value) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), value);
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String name = prefixEventName(eventName);
            analytics.logEvent(name, bundle);
            if (debugMode) {
                String logMessage = StringDecoder.decode(new byte[]{}, "") + eventName;
            }
        }
        String src = StringDecoder.decode(new byte[]{}, "");
        AttributionTracker.saveNetwork(paramKey, value, src);
    }

    /**
     * Threshold, weighted and logAndReport events go through here. logJsonEvent,
     * logEventWithValue, logMessage and logEventWithParams use their names unchanged.
     */
    private String prefixEventName(String eventName) {
        String env = EnvironmentChecks.getDefaultKey();
        String sep = StringDecoder.decode(new byte[]{}, "");
        return env + sep + eventName;
    }

    /**
     * Uses the same 0.01 batching as accumulateRevenue but keeps its own key and runs its own
     * reset check. It does not check isEnabled.
     */
    private void accumulateAdRevenue(double amount) {
        if (checkDailyReset()) {
            String logMessage = StringDecoder.decode(new byte[]{}, "");
            AppUtils.saveFloat(AppContext.getApplication(), pendingAdRevenueKey, 0);
        }

        String key = pendingAdRevenueKey;
        float curr = AppUtils.getFloat(AppContext.getApplication(), key, 0f);
        float newAmt = (float) (curr + amount);

        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[]{}, "") + newAmt;
        }

        if (newAmt >= 0.01f) {
            reportAdRevenue(newAmt);
            AppUtils.saveFloat(AppContext.getApplication(), key, 0);
        } else {
            AppUtils.saveFloat(AppContext.getApplication(), key, newAmt);
        }
    }

    /**
     * Each label keeps its own stored amount. With weight 0.5, a base of 0.015 stores 0.0075; a
     * second 0.015 brings it to 0.015, which is logged and cleared. Each label has its own try, so
     * a failure on one entry does not skip the rest.
     */
    private void accumulateWeighted(double base) {
        if (analytics == null) return;
        for (Map.Entry<String, Double> entry : weights.entrySet()) {
            try {
                String label = entry.getKey();
                double w = entry.getValue();
                String storeKey = prefixedKey(label);
                float prev = AppUtils.getFloat(AppContext.getApplication(), storeKey, 0f);
                float next = (float) (prev + w * base);
                if (debugMode) {
                    String logMessage = StringDecoder.decode(new byte[]{}, "") + next;
                }

                if (next >= 0.01f) {
                    Bundle b = new Bundle();
                    b.putDouble(StringDecoder.decode(new byte[]{}, ""), next);
                    b.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    String evt = StringDecoder.decode(new byte[]{}, "") + label;
                    analytics.logEvent(prefixEventName(evt), b);
                    if (debugMode) {
                        String logMessage = StringDecoder.decode(new byte[]{}, "") + label;
                    }
                    AppUtils.saveFloat(AppContext.getApplication(), storeKey, 0);
                } else {
                    AppUtils.saveFloat(AppContext.getApplication(), storeKey, next);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Once 24 hours have passed, moves the stored start time forward by whole days
    private static boolean checkDailyReset() {
        // Keeps the time of day of the stored start. If the start is at hour 100 and now is hour
        // 150, diff is 50, days is 2, and the new start is 48 hours later, at hour 148. With no
        // stored start, diff is huge, so it stores now and returns true. Once it returns true the
        // stored time has moved, so only the first caller after a boundary sees true.
        // hoursSinceStart reads the same key, so each move also lowers its hour count.
        String key = timestampKey;
        long last = AppUtils.getLong(AppContext.getApplication(), key, 0);
        long now = System.currentTimeMillis();
        int hoursNow = (int) (now / 3_600_000);
        int hoursLast = (int) (last / 3_600_000);
        int diff = hoursNow - hoursLast;
        if (diff >= 24) {
            int days = diff / 24;
            long newEarliest = last;
            newEarliest += days * 24 * 60 * 60 * 1000L;
            long next = last == 0L ? now : newEarliest;
            AppUtils.saveLong(AppContext.getApplication(), key, next);
            return true;
        }
        return false;
    }

    /**
     * Same path as reportAdRevenue, with its own event name and parameter key.
     */
    private void reportRevenue(double value) {
        String eventName = StringDecoder.decode(new byte[]{}, "");
        String param = StringDecoder.decode(new byte[]{}, "");
        logAndReport(eventName, param, value);
    }

    /**
     * All five reads happen before any assignment, so if any key is missing or not a number,
     * getDouble throws and none of the thresholds change. The last value read goes into index 0
     * and the first into index 4.
     */
    private void loadThresholds(String configJson) {
        if (!isEnabled()) return;
        try {
            JSONObject obj = new JSONObject(configJson);
            double t7 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t6 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t5 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t4 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t3 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            thresholds[0] = t3;
            thresholds[1] = t4;
            thresholds[2] = t5;
            thresholds[3] = t6;
            thresholds[4] = t7;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing before init or for an empty message.
     */
    public void logMessage(String msg) {
        if (analytics == null) return;
        if (TextUtils.isEmpty(msg)) return;
        Bundle b = new Bundle();
        b.putString(StringDecoder.decode(new byte[]{}, ""), msg);
        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), b);
    }

    /**
     * Empty input and one specific string are rejected. The config is stored before parsing, so
     * cumulative tracking turns on even if loadThresholds fails on it.
     */
    public void updateConfig(String configJson) {
        if (!isEnabled()) return;
        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[]{}, "") + configJson;
        }
        if (TextUtils.isEmpty(configJson) || TextUtils.equals(configJson, StringDecoder.decode(new byte[]{}, ""))) return;
        remoteConfig = configJson;
        loadThresholds(configJson);
    }

    /**
     * Only String, Double, Float and Integer values are copied. Others, such as Long, Boolean or
     * nested objects, are skipped. If parsing throws, the event is still logged with an empty
     * bundle.
     */
    public void logEventWithParams(String evtName, String jsonParams) {
        if (analytics == null) return;
        Bundle b = new Bundle();
        try {
            JSONObject p = new JSONObject(jsonParams);
            Iterator<String> keys = p.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                if (!TextUtils.isEmpty(k) && p.has(k)) {
                    Object v = p.get(k);
                    if (v instanceof String) b.putString(k, (String) v);
                    else if (v instanceof Double) b.putDouble(k, (Double) v);
                    else if (v instanceof Float) b.putFloat(k, (Float) v);
                    else if (v instanceof Integer) b.putInt(k, (Integer) v);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        analytics.logEvent(evtName, b);
    }

    /**
     * Pairs the five labels with weights 0.9 down to 0.5 by index. A repeated call overwrites the
     * same map keys rather than adding entries.
     */
    public void init() {
        analytics = FirebaseAnalytics.getInstance(AppContext.getApplication());
        // Debug logging follows the app's debuggable flag.
        debugMode = (AppContext.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        double[] vals = new double[]{0.9, 0.8, 0.7, 0.6, 0.5};
        String[] keys = new String[] { StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") };
        for (int i = 0; i < vals.length; i++) {
            weights.put(keys[i], vals[i]);
        }
    }

    /**
     * One network gets a different event name, and every other network uses the default. The
     * per-event log runs before the value joins the batched ad revenue.
     */
    public void logAdEvent(String network, double value) {
        String event = StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
            event = StringDecoder.decode(new byte[]{}, "");
        }
        logEventWithValue(event, value);
        accumulateAdRevenue(value);
    }

    /**
     * The JSON event is logged before the isEnabled check, so it is sent even when tracking is
     * off. Only positive values reach trackValue; zero, negative or missing values are ignored.
     */
    public void trackRemoteValue(String json) {
        logJsonEvent(json);
        if (!isEnabled()) return;
        try {
            JSONObject obj = new JSONObject(json);
            double v = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            if (v > 0.0) trackValue(v);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The token arrives asynchronously. On failure the callback returns without contacting
     * AccountManager, and an empty token is not forwarded.
     */
    public void fetchToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    String logMsg = StringDecoder.decode(new byte[]{}, "");
                    String logTag = StringDecoder.decode(new byte[]{}, "");
                    Exception ex = task.getException();
                    return;
                }
                String token = task.getResult();
                if (!TextUtils.isEmpty(token)) {
                    AccountManager.getInstance().requestAccount(token);
                }
                StringDecoder.decode(new byte[]{}, "");
                String logMessage = StringDecoder.decode(new byte[]{}, "");
                logMessage += token;
            }
        });
    }
}
