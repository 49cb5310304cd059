/*
 * Decorates a replaceable MessageSink delegate, a LoggingCallback until setDelegate is called,
 * behind one shared instance. A delegate call that returns false makes some methods record their
 * argument in PendingState; the lists, title, ids, region, network status, notification data,
 * contact count and billing result are kept this way. Ad callbacks and the other methods only
 * forward their calls. flushPending runs only once AppLifecycle reports attached. It then reloads
 * settings, reports a successful plugin start, pushes the install-type flag and the invite code,
 * and resends what is still pending. Each slot holds only the latest failed value, so a newer
 * failure replaces an older one.
 */
package app.bridge;

import android.text.TextUtils;

import java.util.List;

import app.config.AttributionInfo;
import app.config.PurchaseRecord;
import app.config.UserInfo;
import app.launcher.AppSettings;
import analytics2.EventTracker;
import codec.StringDecoder;

/**
 * Forwards to the delegate and keeps values it could not deliver, so that
 * {@link #flushPending()} can send them again.
 */
public class CachingMessageSink implements MessageSink {

    /**
     * Created eagerly when the class loads; together with the private constructor this makes
     * getInstance the only way to reach the sink.
     */
    private static CachingMessageSink instance =new CachingMessageSink();
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Swapping the delegate does not clear pending values; the next flushPending resends them
     * through the new delegate.
     */
    public void setDelegate(MessageSink sink) {
        this.delegate = sink;
    }

    public static CachingMessageSink getInstance(){
        return  instance;
    }
    private  MessageSink delegate = new LoggingCallback();

    /**
     * Shared by every forwarding method and by flushPending; a field left null means nothing is
     * waiting for that message.
     */
    private final PendingState pending = new PendingState();

    /**
     * inviteCode and stuffTurnOn are written on every call whatever the delegate returns, and
     * flushPending never reads them.
     */
    public static class PendingState {
        String inviteCode;
        boolean stuffTurnOn;
        List<UserInfo> itemList = null;
        List<UserInfo> detailList = null;
        List<AttributionInfo> purchaseList = null;
        List<PurchaseRecord> purchaseRecords = null;
        String title = null;
        String orderId = null;
        String couponId = null;
        String userId = null;
        String region = null;
        String netOptStatus = null;
        String notificationCustomData = null;
        String contactMessageCount = null;
        String purchasesResult;
    }

    private CachingMessageSink(){

    }


    public void flushPending(){
        // When the lifecycle is not attached, the failure callback is sent and the method returns
        // before touching pending state, so every stored value survives for a later flush.
        if (AppLifecycle.getInstance().attached) {
            StringDecoder.decode(new byte[]{}, "");
            AppSettings.getInstance().load();
        }else {
            getInstance().callFailedPluginInit(StringDecoder.decode(new byte[]{}, ""));
             return;
        }

        // Success is reported to the delegate before any pending data, so the receiving side sees
        // initialization first.
        getInstance().callWinPluginInit();
        boolean isApk = AppSettings.getInstance().isApk();
        // The second argument is decoded from one of two one-byte arrays chosen by isApk, and the
        // same flag is forwarded next.
        EventTracker.trackTokenPairEvent(StringDecoder.decode(new byte[]{}, ""), isApk?StringDecoder.decode(new byte[]{5}, ""):StringDecoder.decode(new byte[]{1}, ""),true);
        callStuffTurnTransform(isApk);
        // The invite code is read from AppSettings, not from pending.inviteCode, and is skipped
        // when null or empty.
        if(!TextUtils.isEmpty(AppSettings.getInstance().getInviteCode())){
            callCodeInvite(AppSettings.getInstance().getInviteCode());
        }
        // List slots are cleared only when the resend succeeds; on failure the send method stores
        // the same list again, so it stays pending.
        if (pending.itemList!=null && sendItemList(pending.itemList)) pending.itemList = null;
        if (pending.purchaseList!=null) {
            StringDecoder.decode(new byte[]{}, "");
            if (sendPurchaseList(pending.purchaseList)) pending.purchaseList = null;
        }
        if(pending.detailList!=null && sendDetailList(pending.detailList)) pending.detailList = null;
        if(pending.purchaseRecords!=null && sendPurchaseRecords(pending.purchaseRecords)) pending.purchaseRecords = null;
        if(pending.purchasesResult!=null) {
            // Only the billing resend is guarded: an exception leaves purchasesResult in place and
            // lets the remaining resends still run.
            try {
                if (onBillingPurchasesResult(pending.purchasesResult)) pending.purchasesResult = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These single values are never cleared after a successful resend, so every later
        // flushPending sends them again; a failed resend just stores the same value back.
        if(pending.title!=null) sendTitle(pending.title);
        if(pending.orderId!=null) sendOrderId(pending.orderId);
        if(pending.couponId!=null) sendCouponId(pending.couponId);
        if(pending.userId!=null) sendUserId(pending.userId);
        if(pending.region!=null) sendRegion(pending.region);
        if(pending.netOptStatus!=null) callNetworkOptStatus(pending.netOptStatus);
        if(pending.contactMessageCount!=null) onContactServiceMessageCountNotify(pending.contactMessageCount);
        if(pending.notificationCustomData!=null) onPostNotificationCustomData(pending.notificationCustomData);
    }

    @Override
    public boolean sendDetailList(List<UserInfo> list) {
        // A false result stores the list for flushPending and is passed back to the caller
        // unchanged.
        if(!delegate.sendDetailList(list)){
            pending.detailList = list;
            return false;
        }
        return true;
    }

    @Override
    public boolean callStuffTurnTransform(boolean enabled) {
        // The flag is recorded before forwarding, so it reflects the last request even if the
        // delegate rejects it.
        pending.stuffTurnOn=enabled;
        return delegate.callStuffTurnTransform(enabled);
    }

    @Override
    public boolean callNbAd(String k) {
        // Like the other methods that have no PendingState slot, a failure here is reported but
        // not kept, so flushPending cannot resend it.
        if (!delegate.callNbAd(k)){
            return false;
        }
        return true;
    }

    @Override
    public boolean sendItemList(List<UserInfo> list) {
        if(!delegate.sendItemList(list)){
            pending.itemList  = list;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendRegion(String region) {
        if(!delegate.sendRegion(region)){
            pending.region=region;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendCouponId(String k) {
        if(!delegate.sendCouponId(k)){
            pending.couponId =k ;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendUserId(String k) {
        if(!delegate.sendUserId(k)){
            pending.userId = k;
            return false;
        }
        return true;
    }

    @Override
    public boolean callOfferWallAd(String locale) {
        if(!delegate.callOfferWallAd(locale)){
            return false;
        }
        return true;
    }

    @Override
    public boolean callOfflineSearchOffers(String k) {
        if(!delegate.callOfflineSearchOffers(k)){
              return false;
        }
        return true;
    }

    @Override
    public boolean sendStatus(String k) {
        if(!delegate.sendStatus(k)){
            return false;
        }
        return true;
    }

    @Override
    public boolean callOrderGSpace(String k) {
        if(!delegate.callOrderGSpace(k)){
            return false;
        }
        return true;
    }

    @Override
    public boolean sendResult(String k) {
        if(!delegate.sendResult(k)){
            return false;
        }
        return true;
    }

    @Override
    public boolean callBalanceCurrency(String k) {
        if(!delegate.callBalanceCurrency(k)){
            return false;
        }
        return true;
    }

    @Override
    public boolean sendOrderId(String k) {
        if(!delegate.sendOrderId(k)){
            pending.orderId = k;
            return false;
        }
        return true;
    }

    @Override
    public void callCloseInterstitialAd(String adId) {
        // Void delegate methods give no result, so ad and plugin notifications are forwarded once
        // and never cached.
        delegate.callCloseInterstitialAd(adId);
    }

    @Override
    public void callStartPlayRewardedVideoAd(String k) {
        delegate.callStartPlayRewardedVideoAd(k);
    }

    @Override
    public void callDisplayBanner(String k) {
        delegate.callDisplayBanner(k);
    }

    @Override
    public boolean onPostNotificationCustomData(String k) {
        if(!delegate.onPostNotificationCustomData(k)){
            pending.notificationCustomData = k;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendPurchaseList(List<AttributionInfo> list) {
        if(!delegate.sendPurchaseList(list)){
            pending.purchaseList  = list;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendPurchaseRecords(List<PurchaseRecord> list) {
        if(!delegate.sendPurchaseRecords(list)){
            pending.purchaseRecords = list;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendTitle(String s) {
        if(!delegate.sendTitle(s)){
            pending.title=s;
            return false;
        }
        return true;
    }

    @Override
    public void callWinPluginInit() {
        delegate.callWinPluginInit();
    }

    @Override
    public boolean callNetworkOptStatus(String k) {
        if(!delegate.callNetworkOptStatus(k)){
            pending.netOptStatus = k;
            return false;
        }
        return true;
    }

    @Override
    public void callFailedPluginInit(String message) {
        delegate.callFailedPluginInit(message);
    }

    @Override
    public void callCloseBanner(String k) {
        delegate.callCloseBanner(k);
    }

    @Override
    public void callClickBanner(String k) {
        delegate.callClickBanner(k);
    }

    @Override
    public void callRewarded(String k) {
        delegate.callRewarded(k);
    }

    @Override
    public void callClickPlayRewardedVideoAd(String k) {
        delegate.callClickPlayRewardedVideoAd(k);
    }

    @Override
    public void callCloseRewardedVideoAd(String k) {
        delegate.callCloseRewardedVideoAd(k);
    }

    @Override
    public void callDisplayInterstitialAd(String k) {
        delegate.callDisplayInterstitialAd(k);
    }

    @Override
    public void callClickInterstitialAd(String k) {
        delegate.callClickInterstitialAd(k);
    }

    @Override
    public boolean callCodeInvite(String inviteCode) {
        // Recorded before forwarding, regardless of the delegate's answer.
        pending.inviteCode = inviteCode;
        return delegate.callCodeInvite(inviteCode);
    }


    @Override
    public boolean onContactServiceMessageCountNotify(String message){
        if(!delegate.onContactServiceMessageCountNotify(message)){
            pending.contactMessageCount = message;
            return false;
        }
        return true;
    }


    @Override
    public boolean onLaunchAppCallBack(String message) {
        if(!delegate.onLaunchAppCallBack(message)){
            return false;
        }
        return true;
    }

    @Override
    public boolean onBillingPurchasesResult(String value) {
        if(!delegate.onBillingPurchasesResult(value)){
            // Only this slot's resend in flushPending is wrapped in a try/catch.
            pending.purchasesResult= value;
            return false;
        }
        return true;
    }
}
