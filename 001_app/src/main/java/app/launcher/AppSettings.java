/*
 * A single shared store of settings for the game and host API, drawn from two places: the
 * "settings" section of the remote config, held as a JSONObject, and a private SharedPreferences
 * file for values the game writes. load replaces the section and derives a server clock offset
 * from its serverTime. start fetches the config only if no settings have arrived yet. The getters
 * read the JSON under the instance lock and fall back to fixed defaults. The purchase calls
 * forward to PurchaseManager or BillingApi, using the top activity when none is given.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import ads2.AppOpenAdManager;
import ads2.AppOpenManager;
import app.billing.BillingApi;
import app.config.AppContext;
import app.lorvito.RemoteConfig;
import app.purchase.PurchaseManager;
import app.remote.ConfigFetcher;

/**
 * The settings the game and the host API read and set: the "settings" section of the remote
 * config (server clock, IP country, ad pacing, store package), values the game stores, and the
 * billing calls the host API names (purchase launch, consume, billing ready).
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    /**
     * Starts empty, and each successful load replaces it whole, so keys missing from a newer
     * section return to their defaults.
     */
    private JSONObject settings = new JSONObject();
    private long serverTimeOffset = 0L;
    private long lastServerTime = 0L;
    private String accountId = "";

    public static AppSettings getInstance() {
        return instance;
    }

    public static AppSettings getSettings() {
        return instance;
    }

    private static Context context() {
        return AppContext.getApplication();
    }

    /** The values the game stores through the bridge. */
    private static SharedPreferences prefs() {
        // The file is looked up on every call, so each read and write goes to the same private
        // "app_settings" file.
        return context().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Takes the settings section of the last remote config; a new server time sets the clock. */
    public synchronized void load() {
        try {
            String section = RemoteConfig.getInstance().getSection("settings");
            // An empty section gives an empty object. A parse failure throws before the
            // assignment, so the previous settings are kept.
            settings = TextUtils.isEmpty(section) ? new JSONObject() : new JSONObject(section);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long serverTime = settings.optLong("serverTime", 0L);
        // The offset is recomputed only when a new positive server time arrives. Reloading the
        // same old value would otherwise compare it with a later local clock and shift the offset.
        // For example, server 1,000,000 and local 990,000 give an offset of 10,000.
        if (serverTime > 0L && serverTime != lastServerTime) {
            lastServerTime = serverTime;
            serverTimeOffset = serverTime - System.currentTimeMillis();
        }
    }

    /** Fetches the remote config again (the network came back). */
    public void refresh() {
        ConfigFetcher.getInstance().start();
    }

    /** After the engine start: fetches the remote config if none has arrived yet and the app has started. */
    public synchronized void start() {
        // An arrived config whose settings section is empty also counts as none, so a fetch is
        // started again.
        if (settings.length() == 0 && AppContext.isInitialized()) {
            refresh();
        }
    }

    public boolean isBillingReady() {
        // Readiness comes from app.purchase.PurchaseManager, not from BillingApi.isReady.
        return PurchaseManager.getInstance().isReady();
    }

    public void launchPurchase(Activity activity, String productId, String extra) {
        PurchaseManager.getInstance().launchPurchase(activity, productId, extra);
    }

    public void launchPurchase(String productId) {
        // The top activity may be null if no activity has registered yet or the top one was
        // destroyed.
        launchPurchase(AppContext.getTopActivity(), productId, null);
    }

    public void launchPurchase(String productId, String extra) {
        launchPurchase(AppContext.getTopActivity(), productId, extra);
    }

    public void consumePurchase(String purchaseToken) {
        BillingApi.consumeToken(purchaseToken);
    }

    /** The IP country code the server saw. */
    public synchronized String getIpCountry() {
        return settings.optString("ipCountry", "");
    }

    /** The server clock, in milliseconds. */
    public synchronized long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /** The invite code the server holds for this install. */
    public synchronized String getInviteCode() {
        return settings.optString("inviteCode", "");
    }

    /** Installed from a package file rather than a store. */
    public boolean isApk() {
        Context context = context();
        // TextUtils.isEmpty is true for a null installer name, so a missing installer counts as a
        // package-file install.
        return context != null && TextUtils.isEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public synchronized double getInterstitialChance() {
        // Without the key, the defaults are a chance of 1.0 here, an interval of 0, an ad switch
        // of 1 and an ad interval of 0.0 seconds.
        return settings.optDouble("interstitialChance", 1.0);
    }

    public synchronized long getInterstitialInterval() {
        return settings.optLong("interstitialInterval", 0L);
    }

    public synchronized int getAdSwitch() {
        return settings.optInt("adSwitch", 1);
    }

    public synchronized float getAdIntervalSeconds() {
        return (float) settings.optDouble("adInterval", 0.0);
    }

    public synchronized String getStorePackage() {
        return settings.optString("storePackage", "");
    }

    public void setAppOpenEnabled(int appOpenControl) {
        AppOpenManager.getInstance().setEnabled(appOpenControl);
    }

    public void setAppOpenShowOnStart(int appOpenCustomControl) {
        AppOpenAdManager.getInstance().setShowOnStart(appOpenCustomControl);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs().getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            // A value stored as a string throws ClassCastException and is parsed instead. "TRUE"
            // gives true, and any other text gives false.
            return Boolean.parseBoolean(prefs().getString(key, String.valueOf(defaultValue)));
        }
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        try {
            return prefs().getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            // A stored string that is not a number makes parseFloat throw NumberFormatException to
            // the caller.
            return Float.parseFloat(prefs().getString(key, String.valueOf(defaultValue)));
        }
    }

    public void setFlag(String flag) {
        prefs().edit().putBoolean(flag, true).apply();
    }

    public boolean hasFlag(String flag) {
        return prefs().getBoolean(flag, false);
    }

    public void setKeyValue(int keyId, String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void setParams(int abFlags, Map<String, String> params) {
        SharedPreferences.Editor editor = prefs().edit();
        // All entries are written as strings through one editor and applied together.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void setAttribute(int type, String value) {
        // The type is part of the key; for example, type 3 is stored under "attribute_3".
        prefs().edit().putString("attribute_" + type, value).apply();
    }

    public void setIdList(List<Integer> ids) {
        // Stored as one comma-joined string, for example [1, 2, 3] as "1,2,3"; an empty list
        // stores "".
        prefs().edit().putString("id_list", TextUtils.join(",", ids)).apply();
    }

    /** Forgets the values the game stored. */
    public void resetSession() {
        // Clears every key in the file, including flags from setFlag. The settings JSON, the clock
        // offset and the account id are left as they are.
        prefs().edit().clear().apply();
    }
}
