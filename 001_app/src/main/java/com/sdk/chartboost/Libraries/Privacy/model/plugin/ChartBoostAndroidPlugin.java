/*
 * Static entry points a host calls into. Apart from startEngineAction, each method forwards its
 * arguments to a single call on JsBridge, AppLifecycle, ActivityActions or PrivacyManager and
 * returns that call's result unchanged. Facade names often differ from their targets' names, so
 * each method behaves as its target does, not as its name here suggests. startEngineAction wires
 * PluginBridge in as the event sink, and the methods ending in Act relay Activity lifecycle
 * callbacks.
 */
package com.sdk.chartboost.Libraries.Privacy.model.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.bridge.ActivityActions;
import app.bridge.AppLifecycle;
import app.bridge.JsBridge;

import com.sdk.chartboost.Libraries.Privacy.model.PrivacyManager;

import java.util.Map;

import org.json.JSONObject;

public class ChartBoostAndroidPlugin {

    /**
     * Installs the host's callbacks first, so events raised during attach or the delayed init
     * reach the host instead of PluginBridge's no-op default.
     */
    public static void startEngineAction(Activity activity, ChartBoostAndroidPluginApi pluginApi, String gameId) {
        PluginBridge.getInstance().setPluginApi(pluginApi);

        // PluginBridge is handed to AppLifecycle as the MessageSink that receives the events.
        AppLifecycle.getInstance().attach(activity, PluginBridge.getInstance(), null);

        JsBridge.startDelayedInit();
    }

    public static void appOpenCustomCtrl(int instanceId) {
        JsBridge.setOrientation(instanceId);
    }

    /**
     * This is the same entry as ChartBoostAdApp.onCreate; PrivacyManager's started flag turns a
     * repeated successful init into a no-op.
     */
    public static void onCreApp(Application application) {
        PrivacyManager.getInstance().init(application);
    }

    /**
     * onCreateAct, onStartAct, onResumeAct, onPauseAct, onStopAct, onResultAct and onDestroyAct
     * each pass their arguments unchanged to the matching AppLifecycle singleton method, with
     * onResultAct going to onActivityResult.
     */
    public static void onCreateAct(Activity activity, Bundle savedInstanceState) {
        AppLifecycle.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * The overloads differ by argument list, not by meaning: onEvent(String) calls
     * JsBridge.trackEventName, while onEvent(String, String) calls JsBridge.sendEvent.
     */
    public static void onEvent(String event) {
        JsBridge.trackEventName(event);
    }

    public static void lgSuccess(String userId, String username) {
        JsBridge.sendSetting(userId, username);
    }

    public static void logcatAd(String tag, String message, Object data) {
        JsBridge.callbackBridge(tag, message, data);
    }

    public static boolean feedback(String advertisingID) {
        return JsBridge.isValidKey(advertisingID);
    }

    public static String ctCode() {
        return JsBridge.getCountry2();
    }

    public static boolean hasAppOpenAd() {
        return JsBridge.isSdkReady();
    }

    /**
     * This overload calls JsBridge.removeItem; the overload taking an Activity goes to
     * ActivityActions instead.
     */
    public static boolean displayRewardedAdImmediate(String adId) {
        return JsBridge.removeItem(adId);
    }

    public static boolean isInterstitialAdOk(String adId) {
        return JsBridge.isItemReady(adId);
    }

    public static void seeNewbInteractive(String adId) {
        JsBridge.clearCache(adId);
    }

    public static void lostNewbInteractive(String adId) {
        JsBridge.requestAd(adId);
    }

    public static boolean isRewardAdOk(String adId) {
        return JsBridge.isLoaded(adId);
    }

    public static void revealRewardedAd(String adId) {
        JsBridge.prefetchAd(adId);
    }

    /**
     * The three-argument overload calls JsBridge.sendWithCheck instead of reportData.
     */
    public static void eventStatusLog(String name, String value) {
        JsBridge.reportData(name, value);
    }

    public static void displayInterstitialAd(String adId) {
        JsBridge.showRewardedAd(adId);
    }

    /**
     * The three overloads reach three different JsBridge methods: reportMap, reportWithMap with
     * the flag, and sendJson for a JSONObject.
     */
    public static void eventNormalLog(String name, Map<String, Object> log) {
        JsBridge.reportMap(name, log);
    }

    public static void onEventValue(String event, Map<String, String> value, int duration) {
        JsBridge.sendParamsWithLevel(event, value, duration);
    }

    public static void onStopAct(Activity activity) {
        AppLifecycle.getInstance().onStop(activity);
    }

    public static void onPauseAct(Activity activity) {
        AppLifecycle.getInstance().onPause(activity);
    }

    public static String ctLanguageCode() {
        return JsBridge.getLocaleString();
    }

    public static void appOpenAdCtrl(int volume) {
        JsBridge.setVolume(volume);
    }

    public static void dismissRewardedAd(String adId) {
        JsBridge.queryItem(adId);
    }

    public static void displayRewardAd(String adId) {
        JsBridge.cacheAsset(adId);
    }

    public static void onStartAct(Activity activity) {
        AppLifecycle.getInstance().onStart(activity);
    }

    public static String ipCtCode() {
        return JsBridge.getDeviceId();
    }

    public static void onEventMap(String event, Map<String, String> attributes) {
        JsBridge.trackEvent(event, attributes);
    }

    public static void dismissBannerAd() {
        JsBridge.resetAll();
    }

    public static String getUid() {
        return JsBridge.getSdkVersion();
    }

    /**
     * Takes a string and calls JsBridge.disablePlacement, while eventLog(String, boolean) calls
     * setPlacementEnabled.
     */
    public static void eventLog(String enabled) {
        JsBridge.disablePlacement(enabled);
    }

    public static void networkOpt(int enabledId) {
        JsBridge.netOptControl(enabledId);
    }

    public static boolean networkOptIsSuccessUsed() {
        return JsBridge.isNetOptSuccess();
    }

    public static void onResumeAct(Activity activity) {
        AppLifecycle.getInstance().onResume(activity);
    }

    public static boolean billingSuccessOk() {
        return JsBridge.isReady();
    }

    public static boolean contactService() {
        return JsBridge.startSession();
    }

    public static void consumeBillingIapPurchase(String billingItem) {
        JsBridge.setUserTag(billingItem);
    }

    public static String getUidToken() {
        return JsBridge.getBuildTag();
    }

    /**
     * The one-argument form calls JsBridge.setChannel; the two-argument form calls
     * setPurchaseInfo.
     */
    public static void startBillingFlow(String itemId) {
        JsBridge.setChannel(itemId);
    }

    public static void onResultAct(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLifecycle.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void displayMediationDebugger() {
        JsBridge.initSdk();
    }

    /**
     * The display methods that take an Activity go to ActivityActions rather than JsBridge.
     */
    public static void displayRewardedVideoAd(Activity activity, String messageId) {
        ActivityActions.displayRewardedVideoAd(activity, messageId);
    }

    public static void eventLog(String placementId, boolean enable) {
        JsBridge.setPlacementEnabled(placementId, enable);
    }

    public static void startBillingFlow(String type, String itemId) {
        JsBridge.setPurchaseInfo(type, itemId);
    }

    public static long serviceTimeMillis() {
        return JsBridge.getLastTime();
    }

    public static void displayBannerAd(Activity activity, int messageId) {
        ActivityActions.displayBannerAd(activity, messageId);
    }

    public static boolean showAppOpenAd() {
        return JsBridge.startDelayedInitCheck();
    }

    public static boolean displayRewardedAdImmediate(Activity activity, String adId) {
        return ActivityActions.displayRewardedAdImmediate(activity, adId);
    }

    public static void eventNormalLog(String name, Map<String, Object> log, boolean enable) {
        JsBridge.reportWithMap(name, log, enable);
    }

    public static void onEvent(String name, String value) {
        JsBridge.sendEvent(name, value);
    }

    public static void eventStatusLog(String name, String value, boolean enable) {
        JsBridge.sendWithCheck(name, value, enable);
    }

    public static void eventNormalLog(String name, JSONObject log, boolean enable) {
        JsBridge.sendJson(name, log, enable);
    }

    public static void displayInterstitialAd(Activity activity, String placementId) {
        ActivityActions.displayInterstitialAd(activity, placementId);
    }

    public static void onDestroyAct(Activity activity) {
        AppLifecycle.getInstance().onDestroy(activity);
    }

}
