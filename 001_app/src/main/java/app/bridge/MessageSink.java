package app.bridge;

import java.util.List;

import app.config.AttributionInfo;
import app.config.PurchaseRecord;
import app.config.UserInfo;

public interface MessageSink {

    boolean sendDetailList(List<UserInfo> list);

    boolean sendFlag(boolean enabled);

    boolean sendSubject(String subject);

    boolean sendItemList(List<UserInfo> list);

    boolean sendRegion(String region);

    boolean sendCouponId(String couponId);

    boolean sendUserId(String userId);

    boolean sendLocale(String locale);

    boolean sendName(String name);

    boolean sendStatus(String status);

    boolean sendConfig(String config);

    boolean sendResult(String result);

    boolean sendExtra(String extra);

    boolean sendOrderId(String orderId);

    void sendEvent(String subject);

    void sendPing(String subject);

    void sendClear(String subject);

    boolean onPostNotificationCustomData(String subject);

    boolean sendPurchaseList(List<AttributionInfo> purchaseList);

    boolean sendPurchaseRecords(List<PurchaseRecord> records);

    boolean sendTitle(String subject);

    void reportStart();

    boolean sendNickname(String subject);

    void logCustomEvent(String message);

    void resetSession(String subject);

    void sendAction(String subject);

    void sendState(String subject);

    void sendUpdate(String subject);

    void sendNotice(String subject);

    void sendReport(String subject);

    void sendCommand(String subject);

    boolean sendDeviceId(String deviceId);

    boolean onContactServiceMessageCountNotify(String message);

    boolean onLaunchAppCallBack(String message);

    boolean onBillingPurchasesResult(String value);

}
