/*
 * Implements PluginBase by passing nearly every call, with its arguments unchanged, to a static
 * method on ChartBoostAndroidPlugin. The listener setters never touch the engine. They store each
 * listener in PluginRegistry's static fields, where engine callbacks arriving through
 * PluginApiAdapter look it up. startEngine joins the two halves: it records the init callback,
 * hands the engine a new PluginApiAdapter and then logs the library version. The forward methods
 * relay Activity lifecycle events and are not declared in PluginBase, so a caller needs this
 * concrete type to reach them.
 */
package app.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.chartboost.Libraries.Privacy.model.plugin.ChartBoostAndroidPlugin;

import java.util.Map;

import org.json.JSONObject;

public class ChartBoostPlugin extends PluginBase {
    @Override
    public void setNetworkOpt(int mode) {
        ChartBoostAndroidPlugin.networkOpt(mode);
    }

    @Override
    public boolean isNetworkOptSuccessUsed() {
        return ChartBoostAndroidPlugin.networkOptIsSuccessUsed();
    }

    @Override
    public void trackEvent(String eventCode) {
        ChartBoostAndroidPlugin.onEvent(eventCode);
    }

    @Override
    public void trackEventMap(String eventCode, Map<String, String> keyValues) {
        ChartBoostAndroidPlugin.onEventMap(eventCode, keyValues);
    }

    @Override
    public void trackEventValue(String eventCode, Map<String, String> keyValues, int duration) {
        ChartBoostAndroidPlugin.onEventValue(eventCode, keyValues, duration);
    }

    @Override
    public void trackEventWithValue(String eventCode, String value) {
        ChartBoostAndroidPlugin.onEvent(eventCode, value);
    }

    @Override
    public void revealRewardedAd(String adType) {
        ChartBoostAndroidPlugin.revealRewardedAd(adType);
    }

    @Override
    public long getServiceTimeMillis() {
        return ChartBoostAndroidPlugin.serviceTimeMillis();
    }

    @Override
    public void setNetworkOptListener(NetworkOptListener listener) {
        // This is a direct field write with no replay, so the registry drops any network-opt
        // result that arrives while the field is null.
        PluginRegistry.networkOptListener = listener;
    }

    @Override
    public void setBannerListener(BannerListener listener) {
        PluginRegistry.bannerListener = listener;
    }

    @Override
    public void setBillingListener(BillingListener listener) {
        // This goes through the registry's setter rather than a field write, so billing results
        // that arrived earlier reach the new listener at once, inside this call.
        PluginRegistry.setBillingListener(listener);
    }

    @Override
    public void setOrderListener(OrderListener listener) {
        PluginRegistry.orderListener = listener;
    }

    @Override
    public void setInterstitialListener(InterstitialListener listener) {
        // The interstitial and reward listeners are plain field writes, so events fired while they
        // are null are lost.
        PluginRegistry.interstitialListener = listener;
    }

    @Override
    public void setNetOptStatusListener(NetOptStatusListener listener) {
        // Like billing, this is routed through a setter that replays a net-opt status received
        // before any listener was set.
        PluginRegistry.getInstance().setNetOptStatusListener(listener);
    }

    @Override
    public void setRewardListener(RewardListener listener) {
        PluginRegistry.rewardListener = listener;
    }

    /**
     * This method is not declared in PluginBase, so it can only be reached through a
     * ChartBoostPlugin reference.
     */
    public void setContactServiceListener(ContactServiceListener listener) {
        PluginRegistry.contactServiceListener = listener;
    }

    @Override
    public boolean showAppOpenAd() {
        return ChartBoostAndroidPlugin.showAppOpenAd();
    }

    @Override
    public void displayBannerAd(Activity activity, int position) {
        // The position int goes to the engine as given; no mapping from BannerPosition happens
        // here.
        ChartBoostAndroidPlugin.displayBannerAd(activity, position);
    }

    @Override
    public void displayInterstitialAd(Activity activity, String scene) {
        ChartBoostAndroidPlugin.displayInterstitialAd(activity, scene);
    }

    @Override
    public void displayInterstitialAd(String scene) {
        ChartBoostAndroidPlugin.displayInterstitialAd(scene);
    }

    @Override
    public void showMediationDebugger() {
        ChartBoostAndroidPlugin.displayMediationDebugger();
    }

    @Override
    public void displayRewardedAdImmediate(Activity activity, String scene) {
        ChartBoostAndroidPlugin.displayRewardedAdImmediate(activity, scene);
    }

    @Override
    public boolean tryDisplayRewardedAdImmediate(String scene) {
        // Unlike the void overload below, this returns the engine's boolean result for the same
        // call.
        return ChartBoostAndroidPlugin.displayRewardedAdImmediate(scene);
    }

    @Override
    public void displayRewardedVideoAd(Activity activity, String scene) {
        ChartBoostAndroidPlugin.displayRewardedVideoAd(activity, scene);
    }

    @Override
    public void displayRewardedAdImmediate(String scene) {
        ChartBoostAndroidPlugin.displayRewardedAdImmediate(scene);
    }

    public void forwardActivityResult(Activity act, int reqCode, int result, Intent imp) {
        // Each forward method passes the matching Activity lifecycle event straight to the engine;
        // none of them is declared in PluginBase.
        ChartBoostAndroidPlugin.onResultAct(act, reqCode, result, imp);
    }

    public void forwardActivityCreate(Activity act, Bundle save) {
        ChartBoostAndroidPlugin.onCreateAct(act, save);
    }

    @Override
    public void setAppOpenAdControl(boolean rule) {
        // Maps true to 0 and false to -1. This is the reverse of setAppOpenCustomControl below,
        // which maps true to -1 and false to 0.
        int flag = 0;
        if (!rule) {
            flag = -1;
        }
        ChartBoostAndroidPlugin.appOpenAdCtrl(flag);
    }

    public void forwardActivityDestroy(Activity act) {
        ChartBoostAndroidPlugin.onDestroyAct(act);
    }

    @Override
    public void setAppOpenCustomControl(boolean rule) {
        // Uses the opposite mapping to setAppOpenAdControl: a rule of true sends -1, and a rule of
        // false sends 0.
        int flag = -1;
        if (!rule) {
            flag = 0;
        }
        ChartBoostAndroidPlugin.appOpenCustomCtrl(flag);
    }

    public void forwardActivityPause(Activity act) {
        ChartBoostAndroidPlugin.onPauseAct(act);
    }

    @Override
    public void initApp(Application app) {
        // Does application-level setup, separate from startEngine, which needs an Activity.
        ChartBoostAndroidPlugin.onCreApp(app);
    }

    public void forwardActivityResume(Activity activity) {
        ChartBoostAndroidPlugin.onResumeAct(activity);
    }

    @Override
    public void consumeBillingPurchase(String purchaseToken) {
        ChartBoostAndroidPlugin.consumeBillingIapPurchase(purchaseToken);
    }

    public void forwardActivityStart(Activity activity) {
        ChartBoostAndroidPlugin.onStartAct(activity);
    }

    @Override
    public String getLanguageCode() {
        return ChartBoostAndroidPlugin.ctLanguageCode();
    }

    public void forwardActivityStop(Activity activity) {
        ChartBoostAndroidPlugin.onStopAct(activity);
    }

    @Override
    public String getCtLanguageCode() {
        // Calls the same engine method as getLanguageCode, so both methods return the same value.
        return ChartBoostAndroidPlugin.ctLanguageCode();
    }

    @Override
    public void dismissBannerAd() {
        ChartBoostAndroidPlugin.dismissBannerAd();
    }

    @Override
    public boolean submitFeedback(String message) {
        return ChartBoostAndroidPlugin.feedback(message);
    }

    @Override
    public String getUid() {
        return ChartBoostAndroidPlugin.getUid();
    }

    @Override
    public String getUidToken() {
        return ChartBoostAndroidPlugin.getUidToken();
    }

    @Override
    public boolean hasAppOpenAd() {
        return ChartBoostAndroidPlugin.hasAppOpenAd();
    }

    @Override
    public boolean isInterstitialAdReady(String scene) {
        return ChartBoostAndroidPlugin.isInterstitialAdOk(scene);
    }

    @Override
    public boolean isRewardAdReady(String scene) {
        return ChartBoostAndroidPlugin.isRewardAdOk(scene);
    }

    @Override
    public void startEngine(Activity activity, InitCallback callback) {
        // The callback is stored before the engine starts, so a success or failure callback
        // reached through PluginApiAdapter finds it, even if the engine calls back during
        // startEngineAction.
        PluginRegistry.initCallback = callback;
        // The version string passed here equals PluginBase.LIB_VERSION, which reportLibVersion
        // logs next.
        ChartBoostAndroidPlugin.startEngineAction(activity, new PluginApiAdapter(), "1.0.0");
        // Logs through logNormalEvent, which this class routes to the engine's eventNormalLog.
        reportLibVersion();
    }

    @Override
    public String getIpCountryCode() {
        return ChartBoostAndroidPlugin.ipCtCode();
    }

    @Override
    public boolean isBillingSuccess() {
        return ChartBoostAndroidPlugin.billingSuccessOk();
    }

    @Override
    public void startBillingFlow(String productId) {
        ChartBoostAndroidPlugin.startBillingFlow(productId);
    }

    @Override
    public void startBillingFlowWithExtra(String productId, String extraInfo) {
        // Calls the same engine method as startBillingFlow, with the extra info as a second
        // argument.
        ChartBoostAndroidPlugin.startBillingFlow(productId, extraInfo);
    }

    @Override
    public void logEvent(String eventCode) {
        ChartBoostAndroidPlugin.eventLog(eventCode);
    }

    @Override
    public void logEventWithFlag(String eventCode, boolean flag) {
        ChartBoostAndroidPlugin.eventLog(eventCode, flag);
    }

    @Override
    public void logNormalEvent(String eventCode, Map<String, Object> info) {
        ChartBoostAndroidPlugin.eventNormalLog(eventCode, info);
    }

    @Override
    public void logNormalEventWithFlag(String eventCode, Map<String, Object> info, boolean flag) {
        ChartBoostAndroidPlugin.eventNormalLog(eventCode, info, flag);
    }

    /**
     * Uses the eventNormalLog overload that takes a JSONObject instead of a Map.
     */
    @Override
    public void logNormalEventJson(String eventCode, JSONObject info, boolean flag) {
        ChartBoostAndroidPlugin.eventNormalLog(eventCode, info, flag);
    }

    @Override
    public void logStatusEvent(String eventCode, String status) {
        ChartBoostAndroidPlugin.eventStatusLog(eventCode, status);
    }

    @Override
    public void logStatusEventWithFlag(String eventCode, String status, boolean flag) {
        ChartBoostAndroidPlugin.eventStatusLog(eventCode, status, flag);
    }
}
