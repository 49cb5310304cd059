package com.sdk.chartboost.Libraries.Privacy.model.plugin;

import java.util.List;

import app.bridge.MessageSink;

import app.config.AttributionInfo;
import app.config.PurchaseRecord;
import app.config.SdkInitializer;
import app.config.UserInfo;

public class PluginBridge implements MessageSink {

    private static PluginBridge instance = new PluginBridge();
    private ChartBoostAndroidPluginApi pluginApi = new NoOpPluginApi();

    private PluginBridge() {

    }

    public static PluginBridge getInstance() {
        return instance;
    }

    public void setPluginApi(ChartBoostAndroidPluginApi pluginApi) {
        this.pluginApi = pluginApi;
    }

    @Override
    public void sendPing(String s) {
        pluginApi.callStartPlayRewardedVideoAd(s);
    }

    @Override
    public void sendReport(String message) {
        pluginApi.callDisplayInterstitialAd(message);
    }

    @Override
    public void sendCommand(String s) {
        pluginApi.callClickInterstitialAd(s);
    }

    @Override
    public void sendUpdate(String s) {
        pluginApi.callClickPlayRewardedVideoAd(s);
    }

    @Override
    public void sendNotice(String s) {
        pluginApi.callCloseRewardedVideoAd(s);
    }

    @Override
    public boolean sendSubject(String s) {
        return pluginApi.callNbAd(s);
    }

    @Override
    public void reportStart() {
        pluginApi.callWinPluginInit();
    }

    @Override
    public void sendEvent(String s) {
        pluginApi.callCloseInterstitialAd(s);
    }

    @Override
    public boolean sendFlag(boolean unregisterOnDestroy) {
        return pluginApi.callStuffTurnTransform(unregisterOnDestroy);
    }

    @Override
    public boolean sendName(String deviceId) {
        return pluginApi.callOfflineSearchOffers(deviceId);
    }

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
    public boolean sendDeviceId(String inviteCode) {
        return pluginApi.callCodeInvite(inviteCode);
    }

    @Override
    public boolean sendUserId(String s) {
        return false;
    }

    @Override
    public boolean sendLocale(String s) {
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
    public boolean sendExtra(String type) {
        return pluginApi.callBalanceCurrency(type);
    }

    @Override
    public boolean sendNickname(String name) {
        return pluginApi.callNetworkOptStatus(name);
    }

    @Override
    public boolean sendCouponId(String couponCode) {
        return false;
    }

    @Override
    public void sendClear(String value) {
        pluginApi.callDisplayBanner(value);
    }

    @Override
    public void resetSession(String pluginUserId) {
        pluginApi.callCloseBanner(pluginUserId);
    }

    @Override
    public void logCustomEvent(String message) {
        pluginApi.callFailedPluginInit(message);
    }

    @Override
    public void sendAction(String s) {
        pluginApi.callClickBanner(s);
    }

    @Override
    public void sendState(String s) {
        pluginApi.callRewarded(s);
    }

    @Override
    public boolean sendResult(String masterUserId) {
        return false;
    }

    @Override
    public boolean sendConfig(String enabled) {
        return pluginApi.callOrderGSpace(enabled);
    }
}
