/*
 * Declares the operations a plugin backend must provide: ad display and readiness checks, billing,
 * event logging, identity and locale lookups, and listener registration. reportLibVersion is the
 * only concrete behavior. It builds a map and logs it through the subclass's logNormalEvent, so it
 * depends on that method being implemented. ChartBoostPlugin is the implementation shown, and it
 * calls reportLibVersion at the end of startEngine.
 */
package app.plugin;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class PluginBase {
    /**
     * reportLibVersion reports this as the value field of its event.
     */
    protected static final String LIB_VERSION = "1.0.0";

    public abstract String getCtLanguageCode();

    public abstract void dismissBannerAd();

    public abstract boolean submitFeedback(String message);

    public abstract String getUid();

    public abstract String getUidToken();

    public abstract boolean hasAppOpenAd();

    /**
     * Takes the Application rather than an Activity; startEngine is the Activity-level entry
     * point.
     */
    public abstract void initApp(Application application);

    public abstract boolean isInterstitialAdReady(String scene);

    public abstract boolean isRewardAdReady(String scene);

    public abstract String getLanguageCode();

    public abstract void consumeBillingPurchase(String purchaseToken);

    public abstract void setAppOpenCustomControl(boolean rule);

    /**
     * Both app-open control setters take a boolean, but the shown implementation maps the same
     * boolean to opposite engine flags in each.
     */
    public abstract void setAppOpenAdControl(boolean rule);

    public abstract void displayRewardedAdImmediate(Activity activity, String scene);

    public abstract boolean tryDisplayRewardedAdImmediate(String scene);

    public abstract void displayRewardedVideoAd(Activity activity, String scene);

    public abstract void displayRewardedAdImmediate(String scene);

    public abstract void showMediationDebugger();

    public abstract void displayInterstitialAd(Activity activity, String scene);

    public abstract void displayInterstitialAd(String scene);

    /**
     * Position is an int, not a BannerPosition, so callers convert the enum themselves.
     */
    public abstract void displayBannerAd(Activity activity, int position);

    public abstract boolean showAppOpenAd();

    /**
     * In the shown subclass each setter writes into PluginRegistry's static state. So one listener
     * of each kind is shared by the whole process, and a new call replaces the old one.
     */
    public abstract void setRewardListener(RewardListener rewardListener);

    public abstract void setNetOptStatusListener(NetOptStatusListener netOptStatusListener);

    public abstract void setInterstitialListener(InterstitialListener interstitialListener);

    public abstract void setOrderListener(OrderListener orderListener);

    public abstract void setBillingListener(BillingListener billingListener);

    public abstract void setBannerListener(BannerListener bannerListener);

    public abstract void setNetworkOptListener(NetworkOptListener networkOptListener);

    public abstract long getServiceTimeMillis();

    public abstract void revealRewardedAd(String adType);

    public abstract void trackEventWithValue(String eventCode, String value);

    public abstract void trackEventValue(String eventCode, Map<String, String> keyValues, int duration);

    public abstract void trackEventMap(String eventCode, Map<String, String> keyValues);

    public abstract void trackEvent(String eventCode);

    public abstract boolean isNetworkOptSuccessUsed();

    public abstract void setNetworkOpt(int mode);

    public abstract void startBillingFlowWithExtra(String productId, String extraInfo);

    public abstract void startBillingFlow(String productId);

    public abstract boolean isBillingSuccess();

    public abstract String getIpCountryCode();

    /**
     * The callback passed here receives init success, or a PluginError with code 100 on failure.
     */
    public abstract void startEngine(Activity activity, InitCallback initCallback);

    public abstract void logStatusEventWithFlag(String eventCode, String status, boolean flag);

    public abstract void logNormalEventJson(String eventCode, JSONObject info, boolean flag);

    public abstract void logNormalEventWithFlag(String eventCode, Map<String, Object> info, boolean flag);

    public abstract void logNormalEvent(String eventCode, Map<String, Object> info);

    public abstract void logStatusEvent(String eventCode, String status);

    public abstract void logEventWithFlag(String eventCode, boolean flag);

    public abstract void logEvent(String eventCode);

    protected void reportLibVersion() {
        // Uses an anonymous HashMap subclass whose instance initializer fills the two entries, so
        // each call builds a new map.
        logNormalEvent("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "cp_android_sdk");
                put("value", PluginBase.LIB_VERSION);
            }
        });
    }
}
