/*
 * Defines every message exchanged between the app and a receiving side. Boolean methods report
 * whether the value was delivered; CachingMessageSink treats false as a reason to keep the value
 * and resend it in flushPending. Void methods are one-way notifications about ads and plugin
 * startup, so no delivery failure can reach the caller. AbstractMessageSender implements all of
 * them through one sendRaw call.
 */
package app.bridge;

import java.util.List;

import app.config.AttributionInfo;
import app.config.PurchaseRecord;
import app.config.UserInfo;

public interface MessageSink {

    boolean sendDetailList(List<UserInfo> list);

    /**
     * CachingMessageSink.flushPending passes AppSettings.isApk here.
     */
    boolean callStuffTurnTransform(boolean stuffSwitch);

    boolean callNbAd(String result);

    boolean sendItemList(List<UserInfo> list);

    boolean sendRegion(String region);

    boolean sendCouponId(String couponId);

    boolean sendUserId(String userId);

    boolean callOfferWallAd(String result);

    boolean callOfflineSearchOffers(String adId);

    boolean sendStatus(String status);

    boolean callOrderGSpace(String orderJson);

    boolean sendResult(String result);

    boolean callBalanceCurrency(String result);

    boolean sendOrderId(String orderId);

    void callCloseInterstitialAd(String adId);

    void callStartPlayRewardedVideoAd(String adId);

    void callDisplayBanner(String adId);

    boolean onPostNotificationCustomData(String subject);

    boolean sendPurchaseList(List<AttributionInfo> purchaseList);

    boolean sendPurchaseRecords(List<PurchaseRecord> records);

    boolean sendTitle(String subject);

    /**
     * flushPending sends either this or callFailedPluginInit, depending on whether AppLifecycle is
     * attached.
     */
    void callWinPluginInit();

    boolean callNetworkOptStatus(String result);

    void callFailedPluginInit(String message);

    void callCloseBanner(String adId);

    void callClickBanner(String adId);

    void callRewarded(String result);

    void callClickPlayRewardedVideoAd(String adId);

    void callCloseRewardedVideoAd(String adId);

    void callDisplayInterstitialAd(String adId);

    void callClickInterstitialAd(String adId);

    boolean callCodeInvite(String inviteCode);

    boolean onContactServiceMessageCountNotify(String message);

    boolean onLaunchAppCallBack(String message);

    boolean onBillingPurchasesResult(String value);

}
