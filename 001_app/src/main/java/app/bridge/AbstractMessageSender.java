/*
 * Routes every MessageSink method into a single abstract sendRaw(type, subject) call, so a
 * subclass only has to supply the transport. The first argument of each call comes from
 * StringDecoder.decode, and the second carries the payload. Strings pass through unchanged,
 * booleans and the failure message become text by concatenation with "", and lists become text
 * through the tracker that SdkInitializer.getTracker returns. Boolean methods return sendRaw's
 * result, so a false from the subclass reaches callers such as CachingMessageSink, which keeps the
 * value for a retry. Void methods discard that result.
 */
package app.bridge;

import java.util.List;

import app.config.AttributionInfo;
import app.config.PurchaseRecord;
import app.config.SdkInitializer;
import app.config.UserInfo;
import codec.StringDecoder;

/**
 * Concrete subclasses implement only sendRaw; overriding one of these methods instead bypasses the
 * shared routing for that message alone.
 */
public abstract class AbstractMessageSender implements MessageSink {
    @Override
    public boolean sendDetailList(List<UserInfo> list) {
        // Serializes the list with the tracker from SdkInitializer on every call, so
        // SdkInitializer must have a tracker set before any list is sent. The other list methods
        // below share this requirement.
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),SdkInitializer.getTracker().serialize(list));
    }

    @Override
    public boolean callStuffTurnTransform(boolean enabled) {
        // String concatenation turns the flag into the text "true" or "false" before it is passed
        // on.
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),""+enabled);
    }

    @Override
    public boolean callNbAd(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendItemList(List<UserInfo> list) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),SdkInitializer.getTracker().serialize(list));
    }

    @Override
    public boolean sendRegion(String region) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),region);
    }

    @Override
    public boolean sendCouponId(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendUserId(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean callOfferWallAd(String locale) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),locale);
    }

    @Override
    public boolean callOfflineSearchOffers(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendStatus(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean callOrderGSpace(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendResult(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean callBalanceCurrency(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendOrderId(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callCloseInterstitialAd(String adId) {
        // The result of sendRaw is dropped here, as in every void method, so a failed delivery is
        // invisible to the caller and is not retried by CachingMessageSink.
        sendRaw(StringDecoder.decode(new byte[]{}, ""),adId);
    }

    @Override
    public void callStartPlayRewardedVideoAd(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callDisplayBanner(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean onPostNotificationCustomData(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendPurchaseList(List<AttributionInfo> list) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),SdkInitializer.getTracker().serialize(list));
    }

    @Override
    public boolean sendPurchaseRecords(List<PurchaseRecord> list) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),SdkInitializer.getTracker().serialize(list));
    }

    @Override
    public boolean sendTitle(String s) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),s);
    }

    @Override
    public void callWinPluginInit() {
        // Carries no caller payload: both arguments come from StringDecoder.decode.
        sendRaw(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean callNetworkOptStatus(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callFailedPluginInit(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to sendRaw.
        sendRaw(StringDecoder.decode(new byte[]{}, ""),""+message);
    }

    @Override
    public void callCloseBanner(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callClickBanner(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callRewarded(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callClickPlayRewardedVideoAd(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callCloseRewardedVideoAd(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callDisplayInterstitialAd(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void callClickInterstitialAd(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean callCodeInvite(String inviteCode) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),inviteCode);
    }


    @Override
    public boolean onContactServiceMessageCountNotify(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }


    @Override
    public boolean onLaunchAppCallBack(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean onBillingPurchasesResult(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    /**
     * Receives the routing key and the payload for every message above; the boolean it returns
     * tells callers whether delivery succeeded, and a false result is what makes
     * CachingMessageSink store the value for flushPending.
     */
    protected abstract boolean sendRaw(String type, String subject);

}
