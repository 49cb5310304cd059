/*
 * A singleton MessageSink that relays events to whichever ChartBoostAndroidPluginApi was last
 * installed with setPluginApi. Most methods forward to one host callback, and the four list-based
 * billing payloads are serialized to JSON through SdkInitializer.getTracker() on the way. Seven
 * send methods return false and reach no callback. startEngineAction installs the host's API and
 * then registers this object with AppLifecycle; until then, events go to NoOpPluginApi.
 */
package com.sdk.chartboost.Libraries.Privacy.model.plugin;

import java.util.List;

import app.bridge.MessageSink;

import app.config.AttributionInfo;
import app.config.PurchaseRecord;
import app.config.SdkInitializer;
import app.config.UserInfo;

public class PluginBridge implements MessageSink {

    /**
     * The single shared instance, which startEngineAction registers with AppLifecycle.
     */
    private static PluginBridge instance = new PluginBridge();
    /**
     * Defaults to the no-op implementation, so events that arrive before setPluginApi go nowhere
     * instead of failing.
     */
    private ChartBoostAndroidPluginApi pluginApi = new NoOpPluginApi();

    private PluginBridge() {

    }

    public static PluginBridge getInstance() {
        return instance;
    }

    /**
     * Replaces the target for all later events; passing null makes every forwarding method throw
     * NullPointerException.
     */
    public void setPluginApi(ChartBoostAndroidPluginApi pluginApi) {
        this.pluginApi = pluginApi;
    }

    /**
     * Void events forward straight to the host, and boolean events return whatever the host
     * returns.
     */
    @Override
    public void callStartPlayRewardedVideoAd(String s) {
        pluginApi.callStartPlayRewardedVideoAd(s);
    }

    @Override
    public void callDisplayInterstitialAd(String message) {
        pluginApi.callDisplayInterstitialAd(message);
    }

    @Override
    public void callClickInterstitialAd(String s) {
        pluginApi.callClickInterstitialAd(s);
    }

    @Override
    public void callClickPlayRewardedVideoAd(String s) {
        pluginApi.callClickPlayRewardedVideoAd(s);
    }

    @Override
    public void callCloseRewardedVideoAd(String s) {
        pluginApi.callCloseRewardedVideoAd(s);
    }

    @Override
    public boolean callNbAd(String s) {
        return pluginApi.callNbAd(s);
    }

    @Override
    public void callWinPluginInit() {
        pluginApi.callWinPluginInit();
    }

    @Override
    public void callCloseInterstitialAd(String s) {
        pluginApi.callCloseInterstitialAd(s);
    }

    @Override
    public boolean callStuffTurnTransform(boolean stuffSwitch) {
        return pluginApi.callStuffTurnTransform(stuffSwitch);
    }

    @Override
    public boolean callOfflineSearchOffers(String adId) {
        return pluginApi.callOfflineSearchOffers(adId);
    }

    /**
     * The tracker from SdkInitializer serializes list events to JSON before they reach the host.
     * This one maps to callIapBillingUnconsumedItemUpdated, sendItemList to
     * callIapBillingItemDetails, sendPurchaseRecords to callSubscribeBillingUpdated, and
     * sendDetailList to callSubscribeBillingItemDetails.
     */
    @Override
    public boolean sendPurchaseList(List<AttributionInfo> purchases) {
        return pluginApi.callIapBillingUnconsumedItemUpdated(SdkInitializer.getTracker().toJson(purchases));
    }

    @Override
    public boolean sendItemList(List<UserInfo> loadedPurchases) {
        return pluginApi.callIapBillingItemDetails(SdkInitializer.getTracker().toJson(loadedPurchases));
    }

    @Override
    public boolean sendPurchaseRecords(List<PurchaseRecord> purchases) {
        return pluginApi.callSubscribeBillingUpdated(SdkInitializer.getTracker().toJson(purchases));
    }

    @Override
    public boolean sendDetailList(List<UserInfo> loadedPurchases) {
        return pluginApi.callSubscribeBillingItemDetails(SdkInitializer.getTracker().toJson(loadedPurchases));
    }

    @Override
    public boolean onLaunchAppCallBack(String stuffInfo) {
        return pluginApi.onLaunchAppCallBack(stuffInfo);
    }

    /**
     * Returns false without informing the host; sendUserId, sendStatus, sendRegion, sendTitle,
     * sendCouponId and sendResult behave the same way.
     */
    @Override
    public boolean sendOrderId(String purchaseToken) {
        return false;
    }

    @Override
    public boolean onBillingPurchasesResult(String orderString) {
        return pluginApi.onBillingPurchasesResult(orderString);
    }

    @Override
    public boolean onPostNotificationCustomData(String customData) {
        return pluginApi.onPostNotificationCustomData(customData);
    }

    @Override
    public boolean callCodeInvite(String inviteCode) {
        return pluginApi.callCodeInvite(inviteCode);
    }

    @Override
    public boolean sendUserId(String s) {
        return false;
    }

    @Override
    public boolean callOfferWallAd(String s) {
        return pluginApi.callOfferWallAd(s);
    }

    @Override
    public boolean onContactServiceMessageCountNotify(String number) {
        return pluginApi.onContactServiceMessageCountNotify(number);
    }

    @Override
    public boolean sendStatus(String s) {
        return false;
    }

    @Override
    public boolean sendRegion(String s) {
        return false;
    }

    @Override
    public boolean sendTitle(String s) {
        return false;
    }

    @Override
    public boolean callBalanceCurrency(String result) {
        return pluginApi.callBalanceCurrency(result);
    }

    @Override
    public boolean callNetworkOptStatus(String result) {
        return pluginApi.callNetworkOptStatus(result);
    }

    @Override
    public boolean sendCouponId(String couponCode) {
        return false;
    }

    @Override
    public void callDisplayBanner(String adId) {
        pluginApi.callDisplayBanner(adId);
    }

    @Override
    public void callCloseBanner(String adId) {
        pluginApi.callCloseBanner(adId);
    }

    @Override
    public void callFailedPluginInit(String message) {
        pluginApi.callFailedPluginInit(message);
    }

    @Override
    public void callClickBanner(String s) {
        pluginApi.callClickBanner(s);
    }

    @Override
    public void callRewarded(String s) {
        pluginApi.callRewarded(s);
    }

    @Override
    public boolean sendResult(String masterUserId) {
        return false;
    }

    @Override
    public boolean callOrderGSpace(String orderJson) {
        return pluginApi.callOrderGSpace(orderJson);
    }
}
