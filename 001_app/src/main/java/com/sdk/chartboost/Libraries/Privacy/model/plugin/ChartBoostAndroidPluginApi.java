/*
 * Callbacks that a host implements and passes to startEngineAction. PluginBridge stores the object
 * and forwards MessageSink events to its methods, first turning list payloads into JSON strings
 * for the four billing list callbacks. Boolean results go back unchanged to PluginBridge's caller.
 */
package com.sdk.chartboost.Libraries.Privacy.model.plugin;

public interface ChartBoostAndroidPluginApi {

    void callWinPluginInit();

    void callFailedPluginInit(String message);

    boolean callCodeInvite(String inviteCode);

    boolean callStuffTurnTransform(boolean status);

    void callRewarded(String message);

    void callStartPlayRewardedVideoAd(String s);

    void callClickPlayRewardedVideoAd(String s);

    void callCloseRewardedVideoAd(String s);

    boolean callNbAd(String s);

    void callClickBanner(String s);

    void callCloseBanner(String s);

    void callDisplayBanner(String s);

    boolean callBalanceCurrency(String s);

    void callClickInterstitialAd(String s);

    void callCloseInterstitialAd(String s);

    void callDisplayInterstitialAd(String message);

    boolean callOrderGSpace(String message);

    boolean callOfflineSearchOffers(String messageId);

    boolean callNetworkOptStatus(String messageId);

    boolean callOfferWallAd(String code);

    boolean callIapBillingItemDetails(String message);

    /**
     * Receives the JSON text that PluginBridge builds from a PurchaseRecord list in
     * sendPurchaseRecords.
     */
    boolean callSubscribeBillingUpdated(String purchaseList);

    boolean callSubscribeBillingItemDetails(String itemDetailsList);

    boolean onLaunchAppCallBack(String responseData);

    boolean callBillingPurchasesResult(int responseCode, String s);

    boolean onBillingPurchasesResult(String tpayUserId);

    /**
     * Receives the JSON text that PluginBridge builds from an AttributionInfo list in
     * sendPurchaseList.
     */
    boolean callIapBillingUnconsumedItemUpdated(String purchaseList);

    boolean onPostNotificationCustomData(String notificationExtras);

    boolean onContactServiceMessageCountNotify(String number);
}
