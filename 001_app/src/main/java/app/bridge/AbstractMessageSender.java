package app.bridge;

import java.util.List;

import app.config.AttributionInfo;
import app.config.PurchaseRecord;
import app.config.SdkInitializer;
import app.config.UserInfo;
import codec.StringDecoder;

public abstract class AbstractMessageSender implements MessageSink {
    @Override
    public boolean sendDetailList(List<UserInfo> list) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),SdkInitializer.getTracker().serialize(list));
    }

    @Override
    public boolean sendFlag(boolean enabled) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),""+enabled);
    }

    @Override
    public boolean sendSubject(String k) {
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
    public boolean sendLocale(String locale) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),locale);
    }

    @Override
    public boolean sendName(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendStatus(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendConfig(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendResult(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendExtra(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendOrderId(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendEvent(String orderId) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),orderId);
    }

    @Override
    public void sendPing(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendClear(String k) {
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
    public void reportStart() {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean sendNickname(String k) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void logCustomEvent(String message) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),""+message);
    }

    @Override
    public void resetSession(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendAction(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendState(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendUpdate(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendNotice(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendReport(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public void sendCommand(String k) {
        sendRaw(StringDecoder.decode(new byte[]{}, ""),k);
    }

    @Override
    public boolean sendDeviceId(String nextPkt) {
        return sendRaw(StringDecoder.decode(new byte[]{}, ""),nextPkt);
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

    protected abstract boolean sendRaw(String type, String subject);

}
