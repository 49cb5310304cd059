/*
 * Sets up the AppLovin SDK and the app's ad managers, and relays activity lifecycle calls to the
 * two app-open managers. Ad unit identifiers arrive either as plain strings or as a string map.
 * The map given to the config-based entry points is kept in userConfig, so that
 * applyPrivacySettings can later pick identifiers from it again. There are two families of
 * singleton managers: setupSdk fills RevenueRewardedAdManager, InterstitialAdManager,
 * BannerManager and AppOpenManager, while configureModules fills the other four. The user
 * identifier retry path reads the context that setupSdk stores in AppState, so setupSdk has to run
 * before initialize can fall back to retrying.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import ads.revenue.AdRevenueTracker;

import analytics2.EventTracker;
import analytics2.StoredValues;

import ads2.AdCallback;
import ads2.AppOpenAdManager;
import ads2.AppOpenManager;
import ads2.BannerAdManager;
import ads2.BannerManager;
import ads2.InterstitialAdManager;
import ads2.InterstitialManager;
import ads2.RevenueRewardedAdManager;
import ads2.RewardedAdManager;

import codec.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppLovinBootstrap {
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Compared with userId in isUserIdChanged.
     */
    private static String expectedUserId = StringDecoder.decode(new byte[]{}, "");
    /**
     * Stays null until initFromConfig or initFromConfigWithOverride runs; while it is null,
     * applyPrivacySettings returns without changing any manager.
     */
    private static Map<String, String> userConfig = null;
    private static String userId = StringDecoder.decode(new byte[]{}, "");

    /**
     * Counts runs of initRetryRunnable and is never reset, so later initialize calls share the
     * same retry budget.
     */
    private static int initRetryCount = 0;

    // Retries setting the SDK user identifier until a stored value exists, at most 8 attempts
    private static final Runnable initRetryRunnable = new Runnable() {
        @Override
        public void run() {
            // The count rises before the check, so runs one to seven try again and the eighth run
            // stops. With the 2000 ms delay, checks happen about 2, 4 and so on up to 14 seconds
            // after the first post, and the run at 16 seconds returns.
            initRetryCount++;
            if (initRetryCount >= 8) return;
            String retryUserId = StoredValues.getAdvertisingId();
            if (!TextUtils.isEmpty(retryUserId)) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                // Uses the context stored by setupSdk, not the Activity passed to initialize.
                AppLovinSdk.getInstance(AppState.getContext()).setUserIdentifier(retryUserId);
            } else {
                // Posts itself again on the main handler, so each retry runs on the main thread
                // two seconds after the last one.
                AppState.getMainHandler().postDelayed(AppLovinBootstrap.initRetryRunnable, 2000L);
            }
        }
    };

    private static AdCallback listener = null;

    /**
     * Runs only from the SDK initialization callback, so both app-open managers are initialized
     * after the SDK reports it is ready.
     */
    private static void releaseResources() {
        AppOpenManager.getInstance().init();
        AppOpenAdManager.getInstance().initializeIfNeeded();
    }

    /**
     * Decodes the string again on every call; the result is not cached.
     */
    public static String getDecodedValue() {
        return StringDecoder.decode(
                new byte[]{},
                ""
        );
    }

    /**
     * Gives the resumed activity to both app-open managers so either one can show its ad over it.
     */
    public static void onActivityResumed(@NonNull Activity activity) {
        AppOpenManager.getInstance().setCurrentActivity(activity);
        AppOpenAdManager.getInstance().setActivity(activity);
    }

    /**
     * Only one listener is held, and each call replaces the last one.
     */
    public static void setListener(AdCallback newListener) {
        listener = newListener;
    }

    /**
     * Stores the activity, sets the mediation provider and starts SDK initialization. Any
     * exception from these steps is swallowed silently.
     */
    public static void initialize(Activity activity) {
        AppState.setActivity(activity);
        try {
            // The provider is set on the SDK instance before initializeSdk is called.
            AppLovinSdk.getInstance(activity).setMediationProvider(StringDecoder.decode(new byte[]{}, ""));
            // The callback runs asynchronously; the user identifier code below does not wait for
            // it.
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration config) {
                    String log = StringDecoder.decode(new byte[]{}, "");
                    String logVerbose = StringDecoder.decode(new byte[]{}, "");
                    releaseResources();
                }
            });
            // If an identifier is already stored it is applied at once; otherwise the retry
            // runnable polls for it on the main thread.
            String storedUserId = StoredValues.getAdvertisingId();
            if (!TextUtils.isEmpty(storedUserId)) {
                String log = StringDecoder.decode(new byte[]{}, "");
                AppLovinSdk.getInstance(activity).setUserIdentifier(storedUserId);
            } else {
                AppState.getMainHandler().postDelayed(initRetryRunnable, 2000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a series of events through reportEvent. Each value read by reflection sits in its own
     * try block, so a missing class, missing member or non-String result only prints a stack trace
     * and the later reports still run.
     */
    private static void collectDeviceInfo(Application app) {
        try {
            // These calls are not individually guarded; a failure here reaches the outer catch and
            // skips everything after it.
            reportEvent(
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "")
            );
            reportEvent(
                    StringDecoder.decode(new byte[]{}, ""),
                    AppLovinSdk.VERSION
            );
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ), Context.class);
                // setAccessible lets a non-public member be called. Passing null to invoke needs
                // the method to be static.
                targetMethod.setAccessible(true);
                // Receives the application context, not the Application object.
                String value = (String) targetMethod.invoke(null, app.getApplicationContext());
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportEvent(
                    StringDecoder.decode(new byte[]{}, ""),
                    AppLovinSdk.VERSION
            );
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Field targetField = targetClass.getDeclaredField(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetField.setAccessible(true);
                // Passing null to get reads a static field; a value that is not a String throws
                // ClassCastException, which the catch below handles.
                String value = (String) targetField.get(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetMethod.setAccessible(true);
                // A null result is allowed and is reported as a null value.
                String value = (String) targetMethod.invoke(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetMethod.setAccessible(true);
                String value = (String) targetMethod.invoke(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetMethod.setAccessible(true);
                String value = (String) targetMethod.invoke(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetMethod.setAccessible(true);
                String value = (String) targetMethod.invoke(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetMethod.setAccessible(true);
                String value = (String) targetMethod.invoke(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetMethod.setAccessible(true);
                String value = (String) targetMethod.invoke(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                targetMethod.setAccessible(true);
                String value = (String) targetMethod.invoke(null);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> instanceClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                Method instanceMethod = instanceClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                instanceMethod.setAccessible(true);
                // Obtains an object from a static method with no arguments, then calls an instance
                // method on it below.
                Object instance = instanceMethod.invoke(null);
                Class<?> valueClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                // No setAccessible call is made here, so a method this class cannot access makes
                // invoke throw IllegalAccessException, which is caught below.
                Method valueMethod = valueClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        ""
                ));
                String value = (String) valueMethod.invoke(instance);
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        value
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the four identifiers on the second family of managers, separate from the ones setupSdk
     * fills. Values missing from a config map arrive as null and are passed on unchanged.
     */
    public static void configureModules(
            Application app,
            String rewardedId,
            String interstitialId,
            String bannerId,
            String appOpenId
    ) {
        AppOpenAdManager.getInstance()
                .setApplication(app)
                .setAdUnitId(appOpenId);
        BannerAdManager.getInstance().setAdUnitId(bannerId);

        RewardedAdManager.getInstance().setAdUnitIdWithoutLoad(rewardedId);
        InterstitialManager.getInstance().setAdUnitIdSilently(interstitialId);
    }

    /**
     * Stores the context and initializes EventTracker before anything reports events. It then
     * gives identifiers to the first manager family and finally collects device info.
     */
    public static void setupSdk(
            Application app,
            String rewardedId,
            String interstitialId,
            String bannerId,
            String appOpenId,
            String alternativeRewardedId,
            String alternativeInterstitialId
    ) {

        // Checked before any other setup step, and decides the logging branch below.
        boolean debug = Prefs.isDebuggable(app);
        AppState.setContext(app);
        EventTracker.init(app);

        RevenueRewardedAdManager.getInstance().setAdUnitIdWithoutLoad(rewardedId);
        InterstitialAdManager.getInstance().setAdUnitIdWithoutLoad(interstitialId);
        BannerManager.getInstance().setAdUnitId(bannerId);
        AppOpenManager.getInstance()
                .setApplication(app)
                .setAdUnitId(appOpenId);

        String ignoredEvent = StringDecoder.decode(new byte[]{}, "");

        if (debug) {
            String logAdUnits = StringDecoder.decode(new byte[]{}, "") + rewardedId
                    + StringDecoder.decode(new byte[]{}, "") + interstitialId
                    + StringDecoder.decode(new byte[]{}, "") + bannerId
                    + StringDecoder.decode(new byte[]{}, "") + alternativeRewardedId
                    + StringDecoder.decode(new byte[]{}, "") + alternativeInterstitialId;
            // Verbose SDK logging is switched on only in debuggable builds.
            AppLovinSdk.getInstance(app).getSettings().setVerboseLogging(true);
        } else if (!TextUtils.isEmpty(rewardedId) && rewardedId.length() > 6) {
            String shortRewarded = rewardedId.substring(0, 5);
            String logRewarded = StringDecoder.decode(new byte[]{}, "") + shortRewarded;
        }

        // Must come after EventTracker.init, because every reportEvent call sends its map through
        // EventTracker.
        collectDeviceInfo(app);
    }

    /**
     * Stores the map first so applyPrivacySettings can read it later. Keys that are missing give
     * null, and the nulls are passed through. The primary ids go to setupSdk and the alternative
     * ids to configureModules.
     */
    public static void initFromConfig(Application app, Map<String, String> config) {
        userConfig = config;

        String rewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String interstitialId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String appOpenId = config.get(StringDecoder.decode(new byte[]{}, ""));

        String alternativeRewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String alternativeInterstitialId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String alternativeBannerId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String alternativeAppOpenId = config.get(StringDecoder.decode(new byte[]{}, ""));

        // The two trailing nulls mean setupSdk never receives alternatives from this path.
        setupSdk(app, rewardedId, interstitialId, bannerId, appOpenId, null, null);
        configureModules(app, alternativeRewardedId, alternativeInterstitialId, alternativeBannerId, alternativeAppOpenId);
    }

    /**
     * Like initFromConfig, except that when overrideWithAlt is true and hasCustomKeys finds a
     * usable value, the four primary ids are read from other keys. The ids given to
     * configureModules are the same in both cases.
     */
    public static void initFromConfigWithOverride(Application app, Map<String, String> config, boolean overrideWithAlt) {
        userConfig = config;

        String rewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String interstitialId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String appOpenId = config.get(StringDecoder.decode(new byte[]{}, ""));

        String alternativeRewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String alternativeInterstitialId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String alternativeBannerId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String alternativeAppOpenId = config.get(StringDecoder.decode(new byte[]{}, ""));

        // Both conditions must hold. With overrideWithAlt false, the custom keys are never
        // examined.
        if (overrideWithAlt && hasCustomKeys(config)) {
            rewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
            interstitialId = config.get(StringDecoder.decode(new byte[]{}, ""));
            bannerId = config.get(StringDecoder.decode(new byte[]{}, ""));
            appOpenId = config.get(StringDecoder.decode(new byte[]{}, ""));
        }

        setupSdk(app, rewardedId, interstitialId, bannerId, appOpenId, null, null);
        configureModules(app, alternativeRewardedId, alternativeInterstitialId, alternativeBannerId, alternativeAppOpenId);
    }

    /**
     * Does nothing until setListener has supplied a listener.
     */
    public static void forwardEvent(String event) {
        if (listener != null) listener.onEvent(event);
    }

    /**
     * Builds a two-entry map of the event name and its value and passes it to EventTracker under a
     * fixed event name. A null value is allowed, because HashMap accepts null values.
     */
    private static void reportEvent(String event, String value) {
        // The double-brace form creates an anonymous HashMap subclass that captures event and
        // value, so both parameters must stay effectively final.
        Map<String, Object> eventMap = new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), event);
            put(StringDecoder.decode(new byte[]{}, ""), value);
        }};
        EventTracker.trackMap(StringDecoder.decode(new byte[]{}, ""), eventMap);
    }

    public static void setCustomValue(String key, String value, Object data) {
        // Passes all three arguments to AdRevenueTracker without checking them.
        AdRevenueTracker.logAdRevenueObject(key, value, data);
    }

    /**
     * Resends identifiers from the stored config to the first manager family. The managers get the
     * base ids when consent is false and the custom ids when it is true.
     */
    public static void applyPrivacySettings(boolean accepted) {
        String log = StringDecoder.decode(
                new byte[]{},
                ""
        ) + accepted;
        // Without a stored config there is nothing to choose from, so no manager changes.
        if (userConfig == null) return;

        String rewardedId = userConfig.get(StringDecoder.decode(
                new byte[]{},
                ""
        ));
        String interstitialId = userConfig.get(StringDecoder.decode(
                new byte[]{},
                ""
        ));
        String bannerId = userConfig.get(StringDecoder.decode(
                new byte[]{},
                ""
        ));
        String appOpenId = userConfig.get(StringDecoder.decode(
                new byte[]{},
                ""
        ));

        if (accepted) {
            // When consent is given but hasCustomKeys finds no usable value, the method returns
            // and the managers keep the ids they already had.
            if (!hasCustomKeys(userConfig)) return;
            rewardedId = userConfig.get(StringDecoder.decode(
                    new byte[]{},
                    ""
            ));
            interstitialId = userConfig.get(StringDecoder.decode(
                    new byte[]{},
                    ""
            ));
            bannerId = userConfig.get(StringDecoder.decode(
                    new byte[]{},
                    ""
            ));
            appOpenId = userConfig.get(StringDecoder.decode(
                    new byte[]{},
                    ""
            ));
        }

        // These calls use setAdUnitId, changeAdUnitId and updateAdUnitId, not the WithoutLoad
        // variants that setupSdk uses.
        RevenueRewardedAdManager.getInstance().setAdUnitId(rewardedId);
        InterstitialAdManager.getInstance().setAdUnitId(interstitialId);
        BannerManager.getInstance().changeAdUnitId(bannerId);
        AppOpenManager.getInstance().updateAdUnitId(appOpenId);
    }

    /**
     * Returns true when at least one of three keys holds a value that is neither null, nor empty,
     * nor equal to its decoded comparison string. A missing key counts the same as an empty one,
     * and config must not be null.
     */
    private static boolean hasCustomKeys(Map<String, String> config) {
        String first = config.get(StringDecoder.decode(
                new byte[]{},
                ""
        ));
        String second = config.get(StringDecoder.decode(
                new byte[]{},
                ""
        ));
        String third = config.get(StringDecoder.decode(
                new byte[]{},
                ""
        ));

        return (!TextUtils.isEmpty(first) && !TextUtils.equals(first, StringDecoder.decode(new byte[]{}, "")))
                || (!TextUtils.isEmpty(second) && !TextUtils.equals(second, StringDecoder.decode(new byte[]{}, "")))
                || (!TextUtils.isEmpty(third) && !TextUtils.equals(third, StringDecoder.decode(new byte[]{}, "")));
    }

    /**
     * Reads six values from config and returns. A null config throws NullPointerException on the
     * first get.
     */
    public static void configureWithMap(Application app, Map<String, String> config, boolean override) {
        String rewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String interstitialId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String appOpenId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondRewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondInterstitialId = config.get(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * The stored value is what isUserIdChanged compares against expectedUserId.
     */
    public static void setUserId(String uid) {
        userId = uid;
        String log = StringDecoder.decode(new byte[]{}, "") + userId;
    }

    /**
     * Passes the paused activity to both app-open managers, through setActivity and
     * attachActivity.
     */
    public static void onActivityPaused(@NonNull Activity activity) {
        AppOpenManager.getInstance().setActivity(activity);
        AppOpenAdManager.getInstance().attachActivity(activity);
    }

    public static void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * Returns true exactly when userId equals expectedUserId; TextUtils.equals also gives true
     * when both are null.
     */
    public static boolean isUserIdChanged() {
        return TextUtils.equals(userId, expectedUserId);
    }

    /**
     * Calls preload on AppOpenManager and onForeground on AppOpenAdManager.
     */
    public static void onAppBackgrounded() {
        AppOpenManager.getInstance().preload();
        AppOpenAdManager.getInstance().onForeground();
    }

    /**
     * Opens the SDK's mediation debugger over the given activity.
     */
    public static void showDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Asks both app-open managers to drop their reference to the destroyed activity.
     */
    public static void onActivityDestroyed(@NonNull Activity activity) {
        AppOpenManager.getInstance().clearActivity(activity);
        AppOpenAdManager.getInstance().clearActivity(activity);
    }
}
