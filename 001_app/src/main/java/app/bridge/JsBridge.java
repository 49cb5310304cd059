/*
 * Exposes static entry points that the game's JavaScript side calls into Java, each forwarding to
 * an app singleton such as AppSettings, SdkFacade, EventTimer, EventTracker, OfferWallManager or
 * VibratorHelper. Many calls are posted to AppContext's main handler and return at once, so their
 * effects happen later on the main thread, while queries and setters without a post run on the
 * calling thread and return directly. The callback methods return nothing and push their result
 * back through ExportJavaFunction.CallBackToJS. startDelayedInit, which initWithKey also reaches,
 * marks AppLifecycle ready and then, after a short delay, starts StartupRunner, flushes
 * CachingMessageSink and starts AppSettings. State lives in those singletons; this class holds
 * only LOG_TAG.
 */
package app.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.NetOptCtrl;

import app.ads.MediationAdManager;
import analytics2.EventTracker;
import analytics.SdkInfo;
import app.adjust.AttributionTracker;
import codec.StringDecoder;
import app.config.AppContext;
import app.config.EnvironmentChecks;
import app.debug.DebugConfig;
import json.JsonDispatcher;
import app.AppLovinBootstrap;
import offerwall.OfferWallManager;
import app.purchase.ContactNotifier;
import sdk.core.SdkFacade;
import app.launcher.AppSettings;
import app.analytics2.AnalyticsTracker;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.EventTimer;
import util.StartupRunner;
import app.util.VibratorHelper;
import validation.KeyValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no per-call state, so any method can be called in any
 * order from the bridge.
 */
public class JsBridge {
    /**
     * Tag for the Log.e calls in setParams, reportWithFlag and dispatchByType; it is decoded once
     * when the class loads and is not final.
     */
    private static String LOG_TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Posts OfferWallManager.openOffer with message as its argument; the offer opens later on the
     * main thread, not before this returns.
     */
    public static void logMessage(final String message) {
        String contentStringContent = StringDecoder.decode(new byte[]{}, "") + message;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                OfferWallManager.getInstance().openOffer(message);
            }
        });
    }

    /**
     * A null params map drops the event with nothing logged. The map reference itself is captured
     * by the runnable, not copied here.
     */
    public static void trackEvent(final String eventName, final Map<String, String> params) {
        StringDecoder.decode(new byte[]{}, "");
        if (params != null) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventTimer.trackEventWithParams(AppContext.getApplication(), eventName, params);
                }
            });
        }
    }

    /**
     * Reads AppSettings.isBillingReady on the caller's thread and returns it unchanged.
     */
    public static boolean isReady() {
        StringDecoder.decode(new byte[]{}, "");
        boolean result = AppSettings.getInstance().isBillingReady();
        String b = StringDecoder.decode(new byte[]{}, "") + result;
        return result;
    }

    /**
     * Returns early when placementId equals the decoded reserved id. Otherwise it records a count
     * event with count 1 and the enable flag.
     */
    public static void setPlacementEnabled(String placementId, boolean enable) {
        String f = StringDecoder.decode(new byte[]{}, "") + placementId + StringDecoder.decode(new byte[]{}, "") + enable;
        String specialLogStringSpecific = StringDecoder.decode(new byte[]{}, "");
        if (specialLogStringSpecific.equals(placementId)) {
            return;
        }
        EventTracker.trackCountEvent(placementId, 1, enable);
    }

    /**
     * Stored synchronously, so a later AppSettings read on any thread can see it once this
     * returns.
     */
    public static void setAccountId(String accountId) {
        StringDecoder.decode(new byte[]{}, "");
        AppSettings.getInstance().setAccountId(accountId);
    }

    /**
     * Returns true as soon as the contact fetch is posted, so the result says nothing about
     * whether that fetch succeeds.
     */
    public static boolean startSession() {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ContactNotifier.getInstance().fetchContactInfo();
            }
        });
        return true;
    }

    /**
     * Returns -1.0f as a sentinel when the required package is not installed. That check goes
     * through isPackageInstalled, which can swap the name for AppSettings' store package.
     * Otherwise it returns AppUtils.getUsageTime for numberName, so callers must treat a negative
     * value as unavailable.
     */
    public static float getNumber(String numberName) {
        StringDecoder.decode(new byte[]{}, "");
        String requiredPackage = StringDecoder.decode(new byte[]{}, "");
        if (!isPackageInstalled(requiredPackage)) {
            return -1.0f;
        }
        float number = AppUtils.getUsageTime(AppContext.getApplication(), numberName);
        String l = StringDecoder.decode(new byte[]{}, "") + number;
        return number;
    }

    /**
     * Calls load and then reads isLoaded on the calling thread straight away. Only when that read
     * is true is show posted to the main thread and true returned, so a true result means a show
     * was queued, not that it has finished.
     */
    public static boolean removeItem(String itemName) {
        SdkFacade.getInstance().load(itemName);
        boolean result = false;
        if (SdkFacade.getInstance().isLoaded(itemName)) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().show(itemName);
                }
            });
            result = true;
        }

        String aSpecialLogString = StringDecoder.decode(new byte[]{}, "") + result;
        return result;
    }

    /**
     * Returns AppSettings' IP country value as is.
     */
    public static String getDeviceId() {
        StringDecoder.decode(new byte[]{}, "");
        String ipCountry = AppSettings.getInstance().getIpCountry();
        String argString = StringDecoder.decode(new byte[]{}, "") + ipCountry;
        return ipCountry;
    }

    /**
     * The isLoaded result is not returned from here; isLoaded or callbackIsLoaded give the value
     * to the caller.
     */
    public static void queryItem(final String itemName) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().isLoaded(itemName);
            }
        });
    }

    /**
     * The SdkFacade reset is posted, so calls made right after this may still see the old state.
     */
    public static void resetAll() {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().reset();
            }
        });
    }

    /**
     * Short-circuits in the order isInitialized, isReady, isAllowed, so later checks are skipped
     * once one fails. launch is posted only when all three are true, and the return value reports
     * that check, not whether launch succeeded.
     */
    public static boolean startDelayedInitCheck() {
        boolean canLaunch = SdkFacade.getInstance().isInitialized() && SdkFacade.getInstance().isReady() && SdkFacade.getInstance().isAllowed();
        if (canLaunch) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().launch();
                }
            });
        }

        String a = StringDecoder.decode(new byte[]{}, "") + canLaunch;
        return canLaunch;
    }

    /**
     * Sends the current connectivity flag to the callback under a decoded function name instead of
     * returning it.
     */
    public static void callbackIsEnabled(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        boolean result = DeviceInfo.isNetworkConnected(AppContext.getApplication());
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    /**
     * Reads the resource configuration's locale, which can differ from the Locale.getDefault value
     * that getCountry2 uses. An empty string is returned as is.
     */
    public static String getLocaleString() {
        StringDecoder.decode(new byte[]{}, "");
        String result = AppContext.getApplication().getResources().getConfiguration().locale.toString();
        String xStringX = StringDecoder.decode(new byte[]{}, "") + result;
        if (!TextUtils.isEmpty(result)) {
            // Swaps one decoded substring for another before splitting. String.split treats its
            // separator as a regular expression.
            result = result.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] items = result.split(StringDecoder.decode(new byte[]{}, ""));
            // Only when three or more pieces result are the first two kept, joined by a decoded
            // string. One or two pieces leave the replaced string unchanged.
            if (items.length > 2) {
                result = items[0] + StringDecoder.decode(new byte[]{}, "") + items[1];
            }
        }
        xStringX = StringDecoder.decode(new byte[]{}, "") + result;
        return result;
    }

    /**
     * The level reaches SdkFacade only once the main thread runs the posted task.
     */
    public static void setLevel(final int intValue) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setLevel(intValue);
            }
        });
    }

    /**
     * Records eventActionName with label as its value through EventTimer on the main thread.
     */
    public static void sendEvent(final String eventActionName, final String label) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventTimer.trackValue(AppContext.getApplication(), eventActionName, label);
            }
        });
    }

    /**
     * Same billing flag as isReady, delivered to the JS callback instead of returned.
     */
    public static void callbackReady(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        boolean result = AppSettings.getInstance().isBillingReady();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), result);
    }

    /**
     * Shows the debugger on the current top activity. Any exception is printed and swallowed, so
     * the bridge call never throws.
     */
    public static void initSdk() {
        StringDecoder.decode(new byte[]{}, "");
        try {
            AppLovinBootstrap.showDebugger(AppContext.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendWithCheck with isMuted set to false.
     */
    public static void reportData(String eventName, String params) {
        sendWithCheck(eventName, params, false);
    }

    /**
     * Posts SdkFacade.ignore for fileName.
     */
    public static void cacheAssetIgnored(final String fileName) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().ignore(fileName);
            }
        });
    }

    /**
     * Returns KeyValidator's verdict directly, with no main-thread hop.
     */
    public static boolean isValidKey(String testKey) {
        return KeyValidator.validate(testKey);
    }

    public static String getAppVersion() {
        StringDecoder.decode(new byte[]{}, "");
        return AppInfo.getVersionName(AppContext.getApplication());
    }

    /**
     * An empty or null packageName falls back to the app's own identifier. Both that fallback and
     * the top activity are resolved inside the runnable, so they reflect the state when it runs.
     */
    public static void openStore(final String packageName) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String pkg = TextUtils.isEmpty(packageName) ? AppInfo.getAppIdentifier(AppContext.getApplication()) : packageName;
                AppUtils.openDeepLink(AppContext.getTopActivity(), pkg, AppSettings.getInstance().getStorePackage());
            }
        });
    }

    /**
     * A case-insensitive match on the decoded alias checks AppSettings' store package instead of
     * the given name. Any other name is checked as passed.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean installed;
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(packageName)) {
            installed = AppUtils.isPackageInstalled(AppContext.getApplication(), AppSettings.getInstance().getStorePackage());
        } else {
            installed = AppUtils.isPackageInstalled(AppContext.getApplication(), packageName);
        }
        String message = StringDecoder.decode(new byte[]{}, "") + installed;
        return installed;
    }

    /**
     * Stays false unless EnvironmentChecks.isLegacySdk holds. Only then is NetOptCtrl's success
     * flag read.
     */
    public static boolean isNetOptSuccess() {
        boolean b = false;
        if (EnvironmentChecks.isLegacySdk()) {
            b = NetOptCtrl.getInstance().isSuccessUsed();
        }
        String message = StringDecoder.decode(new byte[]{}, "") + b;
        return b;
    }

    /**
     * Returns defaultValue when AppSettings has nothing stored for key.
     */
    public static float getPreferenceFloat(String key, float defaultValue) {
        return AppSettings.getInstance().getFloat(key, defaultValue);
    }

    /**
     * Reached directly or through initWithKey.
     */
    public static void startDelayedInit() {

        StringDecoder.decode(new byte[]{}, "");
        // ready is set synchronously, before the delayed task, so code reading AppLifecycle.ready
        // sees true as soon as this returns.
        AppLifecycle.getInstance().ready = true;
        // After 10 ms the task runs in a fixed order: StartupRunner starts, CachingMessageSink
        // flushes its pending messages, then AppSettings starts. Each call posts a separate task,
        // so calling twice runs the sequence twice.
        AppContext.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartupRunner.getInstance().start();
                CachingMessageSink.getInstance().flushPending();
                AppSettings.getInstance().start();
            }
        }, 10L);
    }

    /**
     * Posts SdkFacade.clearCache with s.
     */
    public static void clearCache(final String s) {
        String message = StringDecoder.decode(new byte[]{}, "") + s;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().clearCache(s);
            }
        });
    }


    /**
     * Returns defaultVal when AppSettings has nothing stored for key.
     */
    public static String getPreferenceString(String key, String defaultVal) {
        return AppSettings.getInstance().getString(key, defaultVal);
    }

    /**
     * Returns whatever AttributionTracker resolves as the channel.
     */
    public static String getChannel() {
        StringDecoder.decode(new byte[]{}, "");
        return AttributionTracker.resolveChannel();
    }

    /**
     * The int is passed unchanged to AppSettings.setAppOpenEnabled.
     */
    public static void setVolume(int volume) {
        AppSettings.getInstance().setAppOpenEnabled(volume);
    }

    /**
     * Sends AppSettings' server time, as a long, to the callback; getLastTime returns the same
     * value.
     */
    public static void callbackTimestamp(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        long timestamp = AppSettings.getInstance().getServerTime();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), timestamp);
    }

    /**
     * Duration and amplitude are passed unchanged to a one-shot vibration on the main thread.
     */
    public static void vibrateForDuration(final int duration, final int amplitude) {
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrateOneShot(AppContext.getApplication(), duration, amplitude);
            }
        });
    }

    /**
     * If paramsJson fails to parse into a map, the event is dropped with no log; reportWithLevel
     * instead falls back to an empty map.
     */
    public static void sendParams(final String name, String paramsJson) {
        StringDecoder.decode(new byte[]{}, "");
        final Map<String, String> params = AppUtils.parseJsonToMap(paramsJson);
        if (params != null) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventTimer.trackEventWithParams(AppContext.getApplication(), name, params);
                }
            });
        }
    }

    /**
     * A null or empty parsed map is logged as an error together with the raw JSON, and AppSettings
     * is left untouched. Any exception is printed and swallowed.
     */
    public static void setParams(int abFlags, String setParams) {

        String contentStringContent = StringDecoder.decode(new byte[]{}, "") + abFlags;

        try {
            Map<String, String> params;
            params = AppUtils.parseJsonToMap(setParams);
            if (params != null && !params.isEmpty()) {
                AppSettings.getInstance().setParams(abFlags, params);
            } else {
                Log.e(LOG_TAG, StringDecoder.decode(new byte[]{}, "") + setParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns AppSettings.hasFlag for key unchanged.
     */
    public static boolean hasFlag(String key) {
        return AppSettings.getInstance().hasFlag(key);
    }

    /**
     * Exceptions from AppSettings are printed and swallowed, so a bad key or value never reaches
     * the bridge caller.
     */
    public static void setKeyValue(int keyId, String key, String value) {
        String bStringB = StringDecoder.decode(new byte[]{}, "") + keyId;
        try {
            AppSettings.getInstance().setKeyValue(keyId, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both gates are checked inside the posted task, so they use the switch and timestamps as they
     * are when it runs, not when the script called.
     */
    public static void showRewardedAd(final String eventName) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Skip while the ad switch is off or the minimum interval since the last ad has not passed
                boolean enabled = AppUtils.isSwitchOn(AppSettings.getInstance().getAdSwitch());
                if (!enabled) {
                    String tag = LOG_TAG;
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }
                Date currentDate = new Date();
                // Milliseconds since MediationAdManager's last ad timestamp.
                long date = currentDate.getTime() - MediationAdManager.getInstance().getLastTimestamp();
                float timeInterval = AppSettings.getInstance().getAdIntervalSeconds();
                // The interval is in seconds and is scaled to milliseconds. For example, a 30.0 s
                // interval with 12,000 ms elapsed gives 12000 < 30000, so the ad is skipped; at
                // 30,000 ms or more it shows.
                boolean tooSoon = date < timeInterval * 1000.0F;
                if (tooSoon) {
                    String tag = LOG_TAG;
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }

                SdkFacade.getInstance().showRewarded(eventName);
            }
        });
    }

    /**
     * Forwards activity, item and params to AppSettings.launchPurchase on the caller's thread.
     */
    public static void launchPurchase(Activity activity, String itemId, String purchaseParams) {
        String bStringB = StringDecoder.decode(new byte[]{}, "") + itemId + StringDecoder.decode(new byte[]{}, "") + purchaseParams;
        AppSettings.getInstance().launchPurchase(activity, itemId, purchaseParams);
    }

    /**
     * Sends getCountry2's value, which may be an empty string when the default locale has no
     * country.
     */
    public static void callbackCountry(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        String country = getCountry2();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), country);
    }

    /**
     * Sends SdkFacade.isAvailable for itemId, as isItemReady would return it.
     */
    public static void callbackItemExists(Object callback, String itemId) {
        StringDecoder.decode(new byte[]{}, "");
        boolean exists = SdkFacade.getInstance().isAvailable(itemId);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), exists);
    }

    /**
     * The key check runs on the main thread. A case-insensitive match on the decoded key sets the
     * default badge, and any other value is passed through as the badge.
     */
    public static void setBadge(final String numberOrKey, final int show) {
        String message = StringDecoder.decode(new byte[]{}, "")
                + numberOrKey;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String defaultKey = StringDecoder.decode(new byte[]{}, "");
                if (defaultKey.equalsIgnoreCase(numberOrKey)) {
                    AppUtils.setDefaultBadge(AppContext.getTopActivity(), show);
                } else {
                    AppUtils.setBadge(AppContext.getTopActivity(),
                            numberOrKey, show);
                }
            }
        });
    }


    /**
     * Placement and the x, y, width and height values are passed unchanged to SdkFacade with the
     * top activity found when the task runs.
     */
    public static void showBannerAt(final String placement, final int x, final int y, final int width, final int height) {
        String message = StringDecoder.decode(new byte[]{}, "")
                + placement;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showBanner(AppContext.getTopActivity(),
                        placement, x, y, width, height);
            }
        });
    }

    /**
     * Forwards message, extra and level to OfferWallManager.reportEvent on the main thread.
     */
    public static void logWithLevel(final String message, final String extra, final int level) {
        String logLine = StringDecoder.decode(new byte[]{}, "")
                + message + StringDecoder.decode(new byte[]{}, "") + extra;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                OfferWallManager.getInstance().reportEvent(message, extra, level);
            }
        });
    }

    /**
     * Sends synchronously on the caller's thread, with no main-thread hop.
     */
    public static void sendJson(String eventName, JSONObject json, boolean flag) {
        EventTracker.sendJsonObject(eventName, json, flag);
    }


    /**
     * Posts SdkFacade.cache for assetKey.
     */
    public static void cacheAsset(final String assetKey) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().cache(assetKey);
            }
        });
    }

    /**
     * Forwards both values and callbackId to the bootstrap class's setCustomValue on the caller's
     * thread.
     */
    public static void callbackBridge(String value1, String value2, Object callbackId) {
        AppLovinBootstrap.setCustomValue(value1, value2, callbackId);
    }

    /**
     * Runs prefetch on the caller's thread, unlike the posted SdkFacade calls.
     */
    public static void prefetchAd(String adUnitId) {
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().prefetch(adUnitId);
    }

    /**
     * Stores extra2 as the init key before startDelayedInit, so the key is in place when the
     * delayed startup task runs.
     */
    public static void initWithKey(String placement, String callback, String extra1, String extra2) {
        AppLifecycle.getInstance().setInitKey(extra2);
        startDelayedInit();
    }

    /**
     * Passes s to AppSettings.setFlag, which hasFlag can read back.
     */
    public static void setEnabled(String s) {
        StringDecoder.decode(new byte[]{}, "");
        AppSettings.getInstance().setFlag(s);
    }

    /**
     * Same server time that callbackTimestamp delivers.
     */
    public static long getLastTime() {
        StringDecoder.decode(new byte[]{}, "");
        return AppSettings.getInstance().getServerTime();
    }

    /**
     * Equivalent to setPlacementEnabled(placementId, false), including its early return for the
     * reserved id.
     */
    public static void disablePlacement(String placementId) {
        setPlacementEnabled(placementId, false);
    }

    /**
     * Concatenating with "" turns the version code into its decimal text.
     */
    public static String getSdkVersion() {
        String message = StringDecoder.decode(new byte[]{}, "") + SdkInfo.getVersionCode();
        return "" + SdkInfo.getVersionCode();
    }

    /**
     * Null or empty params logs an error and sends nothing. Exceptions from sendJsonString are
     * printed and swallowed.
     */
    public static void reportWithFlag(String eventName, String params, boolean flag) {
        String message = StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + flag;
        if (TextUtils.isEmpty(params)) {
            Log.e(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        try {
            EventTracker.sendJsonString(eventName, params, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list element by element and always passes it to setIdList, even after a failure.
     */
    public static void setIdList(String jsonData) {
        StringDecoder.decode(new byte[]{}, "");
        List<Integer> idList = new ArrayList<Integer>();
        try {
            JSONObject json = new JSONObject(jsonData);
            // The array is read under a decoded key; a missing key throws a JSONException, which
            // is caught, leaving the list empty.
            JSONArray idArray = json.getJSONArray(StringDecoder.decode(new byte[]{86, 88, 12, 81, 106, 88, 81, 68}, ""));
            for (int i = 0; i < idArray.length(); ++i) {
                // The cast unboxes through Integer, so a Long, Double or String element throws
                // ClassCastException. Elements added before it stay; for example, [3, 5, "x"]
                // yields [3, 5].
                int id = (int) idArray.get(i);
                idList.add(Integer.valueOf(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppSettings.getInstance().setIdList(idList);
    }

    /**
     * pattern is JSON handed to VibratorHelper, which builds the vibration pattern from it; value
     * is passed along unchanged.
     */
    public static void sendIntValue(String pattern, int value) {
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibratePatternFromJson(AppContext.getApplication(), pattern, value);
            }
        });
    }

    /**
     * Same as reportWithMap with the flag set to false.
     */
    public static void reportMap(String eventName, Map<String, Object> map) {
        reportWithMap(eventName, map, false);
    }

    /**
     * Posts SdkFacade.cancel for adUnitId.
     */
    public static void cancelAd(final String adUnitId) {
        String message = StringDecoder.decode(new byte[]{}, "")
                + adUnitId;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().cancel(adUnitId);
            }
        });
    }

    /**
     * Resets the AppSettings session on the caller's thread.
     */
    public static void resetSession() {
        StringDecoder.decode(new byte[]{}, "");
        AppSettings.getInstance().resetSession();
    }

    /**
     * Unparseable params become an empty map, so the event is still sent, unlike sendParams.
     */
    public static void reportWithLevel(String eventName, String params,
                                       int level) {
        StringDecoder.decode(new byte[]{}, "");
        Map<String, String> paramMap = AppUtils.parseJsonToMap(params);
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }

        sendParamsWithLevel(eventName, paramMap, level);
    }

    /**
     * A null map is dropped. Otherwise EventTimer.trackDuration gets the name, map and level on
     * the main thread.
     */
    public static void sendParamsWithLevel(final String eventName, final Map<String, String> params, final int level) {
        StringDecoder.decode(new byte[]{}, "");
        if (params != null) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventTimer.trackDuration(AppContext.getApplication(), eventName, params, level);
                }
            });
        }
    }

    /**
     * Forwards the event name and raw params string to EventTracker.trackKeyValue on the caller's
     * thread.
     */
    public static void sendSetting(String eventName, String params) {
        StringDecoder.decode(new byte[]{}, "");
        EventTracker.trackKeyValue(eventName, params);
    }

    public static void logString(String message) {
        String unusedString = StringDecoder.decode(new byte[]{}, "") + message;
    }

    public static void noop(String unused) {
    }

    /**
     * Records eventName through EventTimer with no parameters, on the main thread.
     */
    public static void trackEventName(final String eventName) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventTimer.trackEvent(AppContext.getApplication(), eventName);
            }
        });
    }

    /**
     * The top activity is looked up when the task runs, so the URL opens from whatever activity is
     * then in front.
     */
    public static void sendOpen(final String url) {
        String contentStringContent = StringDecoder.decode(new byte[]{}, "") + url;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppUtils.openUrl(AppContext.getTopActivity(), url);
            }
        });
    }

    /**
     * channelId goes to the one-argument AppSettings.launchPurchase.
     */
    public static void setChannel(String channelId) {
        String message = StringDecoder.decode(new byte[]{}, "") + channelId;
        AppSettings.getInstance().launchPurchase(channelId);
    }

    /**
     * Same connectivity check that callbackIsEnabled delivers through a callback.
     */
    public static boolean isNetworkAvailable() {
        StringDecoder.decode(new byte[]{}, "");
        return DeviceInfo.isNetworkConnected(AppContext.getApplication());
    }

    /**
     * Posts a cancel of any running vibration.
     */
    public static void clearLocal() {
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.cancelVibration(AppContext.getApplication());
            }
        });
    }

    /**
     * Returns DeviceInfo's cached id.
     */
    public static String getDeviceModel() {
        StringDecoder.decode(new byte[]{}, "");
        return DeviceInfo.getCachedId();
    }

    /**
     * Returns DeviceInfo.getModel.
     */
    public static String getDeviceName() {
        String message = StringDecoder.decode(new byte[]{}, "") + DeviceInfo.getModel();
        return DeviceInfo.getModel();
    }

    /**
     * The flag string is passed to DebugConfig.apply unchanged.
     */
    public static void setDebugMode(String flags) {
        StringDecoder.decode(new byte[]{}, "");
        DebugConfig.apply(flags);
    }

    public static boolean isItemReady(String itemId) {
        StringDecoder.decode(new byte[]{}, "");
        return SdkFacade.getInstance().isAvailable(itemId);
    }

    /**
     * Returns SdkFacade.isLoaded for placement on the caller's thread.
     */
    public static boolean isLoaded(String placement) {
        StringDecoder.decode(new byte[]{}, "");
        return SdkFacade.getInstance().isLoaded(placement);
    }

    /**
     * Returns the attribution JSON text from AttributionTracker.
     */
    public static String getDeviceToken() {
        StringDecoder.decode(new byte[]{}, "");
        String token = AttributionTracker.getAttributionJson();
        String message = StringDecoder.decode(new byte[]{}, "") + token;
        return token;
    }

    /**
     * placement is captured as an effectively final parameter and sent to SdkFacade.request on the
     * main thread.
     */
    public static void requestAd(String placement) {
        String logName = StringDecoder.decode(new byte[]{}, "") + placement;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().request(placement);
            }
        });
    }


    /**
     * Uses Locale.getDefault rather than the resource configuration that getLocaleString reads.
     */
    public static String getCountry2() {
        StringDecoder.decode(new byte[]{}, "");
        Locale locale = Locale.getDefault();
        String value = locale.getCountry();
        String eString = StringDecoder.decode(new byte[]{}, "") + value;
        return value;
    }

    /**
     * Returns SdkFacade.isReady as read on the caller's thread.
     */
    public static boolean isSdkReady() {
        boolean result = SdkFacade.getInstance().isReady();
        String message = StringDecoder.decode(new byte[]{}, "") + result;
        return result;
    }

    public static void netOptControl(final int value) {
        String message = StringDecoder.decode(new byte[]{}, "") + value;
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Outside the legacy environment the posted task does nothing, so no listener is
                // told about the value.
                if (EnvironmentChecks.isLegacySdk()) {
                    NetOptCtrl.getInstance().netOptCtrl(value);
                    // the new mode and whether it is in use go to the host's net-opt listeners
                    CachingMessageSink.getInstance().callNetworkOptStatus(String.valueOf(value));
                    // isNetOptSuccess is read after netOptCtrl has applied the new mode, and its
                    // result is sent as "1" or "0".
                    CachingMessageSink.getInstance().onLaunchAppCallBack(isNetOptSuccess() ? "1" : "0");
                }
            }
        });
    }

    /**
     * Forwards name, map and flag to EventTracker.trackMapWithAttribution on the caller's thread.
     */
    public static void reportWithMap(String eventName, Map<String, Object> params, boolean flag) {
        String message = StringDecoder.decode(new byte[]{}, "")
                + eventName + StringDecoder.decode(new byte[]{}, "")
                + flag;
        EventTracker.trackMapWithAttribution(eventName, params, flag);
    }

    /**
     * Sends AppSettings' IP country value, as getDeviceId returns it.
     */
    public static void callbackUserId(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        String ipCountry = AppSettings.getInstance().getIpCountry();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ipCountry);
    }

    /**
     * Exceptions from AppSettings.setAttribute are printed and swallowed.
     */
    public static void setAttribute(int type, String key) {
        String message = StringDecoder.decode(new byte[]{}, "") + type;
        try {
            AppSettings.getInstance().setAttribute(type, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tag is passed to AppSettings.consumePurchase.
     */
    public static void setUserTag(String tag) {
        String message = StringDecoder.decode(new byte[]{}, "") + tag;
        AppSettings.getInstance().consumePurchase(tag);
    }

    /**
     * Same as reportWithFlag with the flag set to false, so empty data is logged and dropped.
     */
    public static void reportSimple(String eventName, String jsonData) {
        reportWithFlag(eventName, jsonData, false);
    }

    /**
     * Sends SdkFacade.isLoaded for itemId without calling load first, unlike callbackLoadAndShow.
     */
    public static void callbackIsLoaded(Object callback, String itemId) {
        StringDecoder.decode(new byte[]{}, "");
        boolean isLoaded = SdkFacade.getInstance().isLoaded(itemId);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), isLoaded);
    }

    public static void logBool(boolean value) {

        String message = StringDecoder.decode(new byte[]{}, "") + value;
    }

    /**
     * Passes placement and flag to SdkFacade.setAutoPlay on the main thread.
     */
    public static void setAutoPlay(final String placement, final boolean flag) {
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setAutoPlay(placement, flag);
            }
        });
    }

    /**
     * Delivers the same trimmed locale string that getLocaleString returns.
     */
    public static void callbackLocale(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        String localeStringLocaleValueFrom = getLocaleString();
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), localeStringLocaleValueFrom);
    }

    /**
     * Returns SdkInfo's build tag unchanged.
     */
    public static String getBuildTag() {
        return SdkInfo.getBuildTag();
    }

    /**
     * Returns early when eventName equals the decoded reserved name. Because the comparison calls
     * equals on the decoded value, a null eventName still reaches the tracker.
     */
    public static void sendWithCheck(String eventName, String params, boolean isMuted) {
        String twoString = StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + params + StringDecoder.decode(new byte[]{}, "") + isMuted;
        if (StringDecoder.decode(new byte[]{}, "").equals(eventName)) {
            return;
        }
        EventTracker.trackValuePairEvent(eventName, params, isMuted);
    }

    /**
     * Rejects a null or empty eventName with an error log.
     */
    public static void dispatchByType(int type, String eventName, String params) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Type 1 uses a new JsonDispatcher on each call, type 2 AnalyticsTracker, and type 3 the
        // app.analytics EventTracker, which differs from the imported analytics2 one. Any other
        // type is ignored without a log.
        if (type == 1) {
            JsonDispatcher dispatcher = new JsonDispatcher();
            dispatcher.dispatch(eventName, params);
        } else if (type == 2) {
            AnalyticsTracker.getInstance().logEventWithParams(eventName, params);
        } else if (type == 3) {
            app.analytics.EventTracker.getInstance().logEventParams(eventName, params);
        }
    }

    /**
     * Both values go to the two-argument AppSettings.launchPurchase.
     */
    public static void setPurchaseInfo(String value, String value2) {
        String bStringBCastB = StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "") + value2;
        AppSettings.getInstance().launchPurchase(value, value2);
    }

    public static void callbackLoadAndShow(Object callback, final String itemId) {
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().load(itemId);
        boolean loaded = SdkFacade.getInstance().isLoaded(itemId);
        // The callback gets the loaded flag before show is posted, so the script learns the result
        // before the item is shown.
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), loaded);
        if (loaded) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().show(itemId);
                }
            });
        }
    }

    /**
     * The int is passed to AppSettings.setAppOpenShowOnStart.
     */
    public static void setOrientation(int orientation) {
        AppSettings.getInstance().setAppOpenShowOnStart(orientation);
    }

    /**
     * Returns defaultValue when AppSettings has nothing stored for key.
     */
    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return AppSettings.getInstance().getBoolean(key, defaultValue);
    }

    /**
     * Checks the permission against the application context.
     */
    public static boolean hasPermission(String permission) {
        return AppUtils.hasPermission(AppContext.getApplication(), permission);
    }

    public static float getSessionSeconds() {
        StringDecoder.decode(new byte[]{}, "");
        // Converts AppContext's elapsed milliseconds to seconds with float division, so 90,500 ms
        // becomes 90.5.
        return AppContext.getElapsedTime() / 1000f;
    }
}
