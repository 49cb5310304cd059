package app.plugin;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contract an ad SDK plugin implements. Activity lifecycle forwarding is not part of it.
 */
public abstract class PluginBase {
    /**
     * Sent by reportLibVersion. ChartBoostPlugin passes the same literal to the engine, so the two
     * have to match.
     */
    protected static final String LIB_VERSION = "1.0.0";

    public abstract String getCtLanguageCode();

    public abstract void dismissBannerAd();

    public abstract boolean submitFeedback(String str);

    public abstract String getUid();

    public abstract String getUidToken();

    public abstract boolean hasAppOpenAd();

    public abstract void initApp(Application application);

    public abstract boolean isInterstitialAdReady(String str);

    public abstract boolean isRewardAdReady(String str);

    public abstract String getLanguageCode();

    public abstract void consumeBillingPurchase(String str);

    public abstract void setAppOpenCustomControl(boolean z);

    public abstract void setAppOpenAdControl(boolean z);

    public abstract void displayRewardedAdImmediate(Activity activity, String str);

    public abstract boolean tryDisplayRewardedAdImmediate(String str);

    public abstract void displayRewardedVideoAd(Activity activity, String str);

    public abstract void displayRewardedAdImmediate(String str);

    public abstract void showMediationDebugger();

    public abstract void displayInterstitialAd(Activity activity, String str);

    public abstract void displayInterstitialAd(String str);

    public abstract void displayBannerAd(Activity activity, int i);

    public abstract boolean showAppOpenAd();

    public abstract void setRewardListener(RewardListener rewardListener);

    public abstract void setNetOptStatusListener(NetOptStatusListener netOptStatusListener);

    public abstract void setInterstitialListener(InterstitialListener interstitialListener);

    public abstract void setOrderListener(OrderListener orderListener);

    public abstract void setBillingListener(BillingListener billingListener);

    public abstract void setBannerListener(BannerListener bannerListener);

    public abstract void setNetworkOptListener(NetworkOptListener networkOptListener);

    public abstract long getServiceTimeMillis();

    public abstract void revealRewardedAd(String str);

    public abstract void trackEventWithValue(String str, String str2);

    public abstract void trackEventValue(String str, Map<String, String> map, int i);

    public abstract void trackEventMap(String str, Map<String, String> map);

    public abstract void trackEvent(String str);

    public abstract boolean isNetworkOptSuccessUsed();

    public abstract void setNetworkOpt(int i);

    public abstract void startBillingFlowWithExtra(String str, String str2);

    public abstract void startBillingFlow(String str);

    public abstract boolean isBillingSuccess();

    public abstract String getIpCountryCode();

    /**
     * Implementations store the callback before starting the engine so init results can reach it.
     */
    public abstract void startEngine(Activity activity, InitCallback initCallback);

    public abstract void logStatusEventWithFlag(String str, String str2, boolean z);

    public abstract void logNormalEventJson(String str, JSONObject jSONObject, boolean z);

    public abstract void logNormalEventWithFlag(String str, Map<String, Object> map, boolean z);

    public abstract void logNormalEvent(String str, Map<String, Object> map);

    public abstract void logStatusEvent(String str, String str2);

    public abstract void logEventWithFlag(String str, boolean z);

    public abstract void logEvent(String str);

    /**
     * Logs "newbyear_lib_ver" with name "cp_android_sdk" and value LIB_VERSION through the
     * subclass's logNormalEvent.
     */
    protected void reportLibVersion() {
        // Double-brace initialisation: an anonymous HashMap subclass that holds a reference to
        // this plugin.
        logNormalEvent("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "cp_android_sdk");
                put("value", PluginBase.LIB_VERSION);
            }
        });
    }
}
