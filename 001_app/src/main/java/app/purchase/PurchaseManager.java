/*
 * Links the billing layer, a request client, the event bus and CachingMessageSink around in-app
 * purchases. Billing callbacks such as verified receipts, purchase JSON and finished purchases
 * become server requests and analytics events. Server pushes arriving through onEvent supply the
 * product config, listed orders and timed order entries, which go on to the message sink. Instance
 * maps tie order and product ids to a numeric correlation id, which submitSku later reports and
 * sends. pendingRequests keeps unacknowledged receipts; it is saved and cleared on pause, merged
 * back on resume, and resent after each config is applied.
 */
package app.purchase;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import analytics2.EventTracker;
import app.analytics2.AnalyticsTracker;
import app.billing.AppHelper;
import app.billing.BillingApi;
import app.billing.BillingConstants;
import app.billing.BillingEventListener;
import app.bridge.CachingMessageSink;
import callback.ResponseCallback;
import codec.StringDecoder;
import app.config.AppContext;
import app.config.AttributionInfo;
import app.config.EnvironmentChecks;
import app.config.PurchaseRecord;
import app.config.SdkInitializer;
import app.config.UserInfo;
import app.util.DebugLog;
import app.debug.DebugConfig;
import events.EventBus;
import events.EventListener;
import json.JsonDispatcher;
import app.launcher.AppSettings;
import model.Heartbeat;
import model.Quote;
import model.Snapshot;
import model.Subscription;
import model.Timestamp;
import app.lorvito.NetOptConfigHolder;
import network.Response;
import reflect.TypeRef;
import request.RequestClient;
import responses.AckResponse;
import responses.LaunchResponse;
import responses.SendResponse;
import responses.SkuResponse;
import responses.ValidateResponse;
import app.util.AppUtils;
import sync.EntriesResponse;
import sync.SyncResponse;

import org.json.JSONObject;

/**
 * Shared purchase coordinator. It receives billing callbacks once registerListener runs and bus
 * events once registerForEvents runs; getInstance hands out the one instance.
 */
public class PurchaseManager implements BillingEventListener, EventListener {
    private static PurchaseManager instance;
    private static String logTag = "";
    private final boolean enabled = false;

    /**
     * Receipts sent to the server and not yet acknowledged, keyed by the product id parsed from
     * the receipt. An entry leaves when the send succeeds or when a type 3 sync item names it. It
     * is saved to file on pause and merged back on resume.
     */
    private final Map<String, Snapshot.Level> pendingRequests = new HashMap<>();
    /**
     * Product id to correlation id (as a string), filled by handleSyncResult and applyEntries.
     * recordSent searches it by value.
     */
    private final Map<String, String> productToId = new HashMap<>();
    /**
     * Entries whose timestamp had not passed server time when they were enqueued. purgeExpired
     * drops them once they fall behind server time.
     */
    private final List<EntriesResponse.Entry> pendingEntries = new LinkedList<>();
    /**
     * Order id to correlation id. recordSent removes a mapping once it has reported that order as
     * sent.
     */
    private final Map<String, String> tokenToId = new HashMap<>();
    /**
     * Order id to entry, filled by applyEntries. verifyPurchase and isNewPurchase use it to spot
     * orders the server already listed.
     */
    private final Map<String, EntriesResponse.Entry> entriesById = new HashMap<>();
    /**
     * Product id arrays from the last applyConfig whose config had a non-empty list.
     * applyStoredSkus hands them to BillingApi again.
     */
    private String[] primarySkus = null;
    private String[] secondarySkus = null;
    /**
     * Last SKU config with a zero code and non-null data. It is null until then, which makes
     * onBillingReady do nothing and findAmountMicros return -1.
     */
    private SkuResponse.SkuData config;

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Wraps a receipt and its key in a Snapshot.Level tagged with the package name. It records the
     * level in pendingRequests before sending, so a failed or unanswered send is still there for
     * retryPendingSends or for saving on pause. JSON or send errors are caught and printed, never
     * thrown.
     */
    private void sendReceipt(String receipt, String key) {
        StringDecoder.decode(new byte[]{}, "");
        EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
        try {
            Snapshot.Level book = new Snapshot.Level();
            book.venue = receipt;
            book.symbol = key;
            book.kind = AppContext.getApplication().getPackageName();
            String skuId = null;
            try {
                JSONObject json = new JSONObject(receipt);
                // optString returns the default when the key is absent, so a receipt without this
                // field yields an empty id, and the entry is not tracked for retry.
                skuId = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
                String polledJson = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
                if (!TextUtils.isEmpty(polledJson)) {
                    // Billing prices come in micros: 4990000 micros divided by 1e6 gives 4.99 in
                    // the currency stored in side.
                    book.bidPrice = BillingApi.getPriceMicros(polledJson) / 1e6d;
                    book.side = BillingApi.getCurrency(polledJson);
                }
                if (!TextUtils.isEmpty(skuId)) {
                    pendingRequests.put(skuId, book);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Snapshot radius = new Snapshot();
            radius.book = book;
            // Final copy so the callback can remove the same key when the server acknowledges.
            final String radiusId = skuId;


            // send reports whether the request was handed off; the counter after the block counts
            // only handed-off requests.
            if (RequestClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), radius, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    if (!TextUtils.isEmpty(response.body)) {
                        SendResponse res = SdkInitializer.getTracker().fromJson(response.body, SendResponse.class);
                        // A non-zero code leaves the receipt in pendingRequests, so the next
                        // applyConfig sends it again.
                        if (res.code != 0) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), res.message);
                        } else {
                            EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
                            if (!TextUtils.isEmpty(radiusId)) {
                                pendingRequests.remove(radiusId);
                            }
                        }
                    }
                }
            })) {

                EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once billing is ready, it turns each configured product into a UserInfo with billing prices,
     * for primary and secondary items alike. Primary items go to sendItemList and secondary items
     * to sendDetailList. UserInfo fields are reused: userId carries the product id, token the
     * formatted price, expireTime the price in micros, avatar the original price and region the
     * currency.
     */
    @Override
    public void onBillingReady() {
        // Reads the field once, so both lists come from the same config object.
        SkuResponse.SkuData config = this.config;
        if (config != null) {
            if (config.primaryItems != null) {
                List<UserInfo> purchaseInfos = new LinkedList<>();
                for (SkuResponse.SkuItem skuItem : config.primaryItems) {
                    String formattedPrice = null;
                    if (skuItem.ref != null) {
                        formattedPrice = BillingApi.getFormattedPrice(skuItem.ref.productId);
                    }
                    // Items without a ref, or whose price BillingApi returns empty for, are left
                    // out. A list whose items are all skipped is still sent, as an empty list.
                    if (TextUtils.isEmpty(formattedPrice)) {
                        continue;
                    }
                    UserInfo info = new UserInfo();
                    info.userId = skuItem.ref.productId;
                    info.token = formattedPrice;
                    info.expireTime = BillingApi.getPriceMicros(info.userId);
                    info.avatar = BillingApi.getOriginalPrice(skuItem.ref.productId);
                    info.nickname = StringDecoder.decode(new byte[]{}, "");
                    info.region = BillingApi.getCurrency(skuItem.ref.productId);
                    purchaseInfos.add(info);
                }

                CachingMessageSink.getInstance().sendItemList(purchaseInfos);
            }
            if (config.secondaryItems != null) {
                List<UserInfo> purchaseInfos = new LinkedList<>();
                for (SkuResponse.SkuItem skuItem : config.secondaryItems) {
                    String formattedPrice = null;
                    if (skuItem.ref != null) {
                        formattedPrice = BillingApi.getFormattedPrice(skuItem.ref.productId);
                    }
                    if (TextUtils.isEmpty(formattedPrice)) {
                        continue;
                    }
                    UserInfo info = new UserInfo();
                    info.userId = skuItem.ref.productId;
                    info.token = formattedPrice;
                    info.expireTime = BillingApi.getPriceMicros(info.userId);
                    info.avatar = BillingApi.getOriginalPrice(skuItem.ref.productId);
                    info.nickname = StringDecoder.decode(new byte[]{}, "");
                    info.region = BillingApi.getCurrency(skuItem.ref.productId);
                    purchaseInfos.add(info);
                }

                CachingMessageSink.getInstance().sendDetailList(purchaseInfos);
            }
        }
    }

    /**
     * Parses a sync push. With items, each unsent type 1 item becomes an AttributionInfo that is
     * sent alone via callOrderGSpace, reported as ORDER_LISTED and mapped for recordSent. All of
     * them then go together to sendPurchaseList. Type 3 items clear the pending receipt named in
     * their extra JSON. Without items, a type 3 response clears one pending receipt named in its
     * payload header.
     */
    private void handleSyncResult(String json) {

        SyncResponse syncResp = SdkInitializer.getTracker().fromJson(json, SyncResponse.class);
        if (syncResp.items != null) {
            StringDecoder.decode(new byte[]{}, "");
            // Ids already submitted by submitSku are kept on file and skipped here, so an order is
            // not listed again after it was sent.
            HashSet<String> sentIds = loadSentIds();
            List<AttributionInfo> purchaseInfos = new LinkedList<AttributionInfo>();
            for (SyncResponse.SyncItem item : syncResp.items) {

                int itemType = item.type;
                if (itemType == 1) {
                    // The stored set holds strings, so the numeric id is compared as text: id 42
                    // matches "42".
                    if (sentIds.contains("" + item.id)) {
                        String message = StringDecoder.decode(new byte[]{}, "") + item.id;
                        DebugConfig.log(StringDecoder.decode(new byte[]{}, "") + item.id);
                        continue;
                    }
                    AttributionInfo purchaseInfo = new AttributionInfo();
                    purchaseInfo.network = item.orderId;
                    purchaseInfo.campaign = item.id + "";
                    purchaseInfo.creative = item.productId;
                    purchaseInfo.adgroup = item.price;
                    try {
                        JSONObject extraJson = new JSONObject(item.extraJson);
                        // clickLabel is the re-serialised extra JSON in single-line Base64. If
                        // extraJson does not parse, clickLabel stays unset but the item is still
                        // listed.
                        purchaseInfo.clickLabel = Base64.encodeToString(extraJson.toString().getBytes(), Base64.NO_WRAP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    purchaseInfos.add(purchaseInfo);
                    CachingMessageSink.getInstance().callOrderGSpace(SdkInitializer.getTracker().toJson(purchaseInfo));
                    BillingApi.reportEvent(BillingConstants.ORDER_LISTED, null, item.orderId, StringDecoder.decode(new byte[]{}, ""), item.id, item.productId, BillingApi.getPriceMicros(item.orderId) / 1e6d, BillingApi.getCurrency(item.orderId));

                    // These mappings let recordSent find the order and product for item.id when
                    // that id is later submitted.
                    tokenToId.put(item.orderId, "" + item.id);
                    productToId.put(item.productId, "" + item.id);
                } else if (itemType == 3) {
                    StringDecoder.decode(new byte[]{}, "");
                    try {
                        JSONObject extraJson = new JSONObject(item.extraJson);
                        // getJSONObject throws when the header is missing. The exception is caught
                        // and no pending receipt is removed.
                        JSONObject header = extraJson.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        String reqId = header.optString(StringDecoder.decode(new byte[]{}, ""));
                        if (pendingRequests != null) {
                            pendingRequests.remove(reqId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            StringDecoder.decode(new byte[]{}, "");
            // Sent even when empty, for example when every type 1 item was already sent.
            CachingMessageSink.getInstance().sendPurchaseList(purchaseInfos);
        } else if (syncResp.type == 3) {
            StringDecoder.decode(new byte[]{}, "");
            try {
                // The header key object is serialised and parsed again to read the request id. A
                // missing payload or header throws inside the try and is only printed.
                JSONObject extraJson = new JSONObject(SdkInitializer.getTracker().toJson(syncResp.payload.header.key));
                String reqId = extraJson.optString(StringDecoder.decode(new byte[]{}, ""));
                if (pendingRequests != null) {
                    pendingRequests.remove(reqId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String message = StringDecoder.decode(new byte[]{}, "") + syncResp.type;
        }
    }

    /**
     * Asks the server for two decoded topics and applies any non-empty response body as the SKU
     * config. onTick calls it when the tick count reaches 37.
     */
    private void requestSync() {
        Subscription req = new Subscription();
        List<String> channels = new LinkedList<String>();
        channels.add(StringDecoder.decode(new byte[]{}, ""));
        channels.add(StringDecoder.decode(new byte[]{}, ""));
        req.topics = channels;
        RequestClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), req, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (!TextUtils.isEmpty(response.body)) {
                    applyConfig(response.body);
                }
            }
        });
    }

    /**
     * Handles purchase JSON from billing. If the order id matches a listed entry that has not
     * expired, the entry is queued again and nothing is sent. Otherwise it reports PURCHASE_VERIFY
     * and sends the raw JSON for validation in a Quote, with the price when an order id is known.
     */
    private void verifyPurchase(final String json) {
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logWarning(logTag, StringDecoder.decode(new byte[]{}, "") + json);

        String orderId = null;
        String planId = null;
        try {
            JSONObject event = new JSONObject(json);
            // getString throws when the key is absent. orderId then stays null, which skips the
            // report and the price, but the validation request is still sent with the raw JSON.
            orderId = event.getString(StringDecoder.decode(new byte[]{}, ""));
            if (event.has(StringDecoder.decode(new byte[]{}, ""))) {
                planId = event.getString(StringDecoder.decode(new byte[]{}, ""));
            }
            if (entriesById != null && !entriesById.isEmpty()) {
                EntriesResponse.Entry pending = entriesById.get(orderId);
                // An entry counts as live while its timestamp is at or after server time.
                if (pending != null && pending.timestamp >= AppSettings.getInstance().getServerTime()) {
                    StringDecoder.decode(new byte[]{}, "");
                    enqueue(pending);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(orderId)) {
            BillingApi.reportEvent(BillingConstants.PURCHASE_VERIFY, null, orderId, StringDecoder.decode(new byte[]{}, ""), -1, planId, BillingApi.getPriceMicros(orderId) / 1e6d, BillingApi.getCurrency(orderId));

        }
        EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);

        Quote product = new Quote();
        Quote.Price price = new Quote.Price();
        if (!TextUtils.isEmpty(orderId)) {
            price.amount = BillingApi.getPriceMicros(orderId) / 1e6d;
            price.currency = BillingApi.getCurrency(orderId);
        }

        product.price = price;
        // The raw purchase JSON goes in the price's symbol field, so the server receives it
        // unchanged.
        product.price.symbol = json;
        if (RequestClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), product, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (!TextUtils.isEmpty(response.body)) {
                    ValidateResponse res = SdkInitializer.getTracker().fromJson(response.body, ValidateResponse.class);
                    if (res.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), res.message);
                    } else {
                        EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
                    }
                }
            }
        })) {
            EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Resends every stored receipt. It iterates a copy because sendReceipt puts entries back into
     * pendingRequests, and changing the live map during iteration would break the iterator.
     */
    private void retryPendingSends() {
        if (pendingRequests == null || pendingRequests.isEmpty()) {
            return;
        }
        HashMap<String, Snapshot.Level> pendingShallow = new HashMap<>(pendingRequests);
        Iterator<Map.Entry<String, Snapshot.Level>> iterator = pendingShallow.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Snapshot.Level> item = iterator.next();
            String key = item.getKey();
            // Removed before resending. sendReceipt adds it back under the product id parsed from
            // the receipt, so a receipt without that id is dropped after this attempt.
            pendingRequests.remove(key);

            Snapshot.Level value = item.getValue();
            StringDecoder.decode(new byte[]{}, "");
            sendReceipt(value.venue, value.symbol);
            iterator.remove();
        }
    }

    /**
     * Runs on event 8. It removes entries whose timestamp is now before server time and refreshes
     * billing if any were removed. An empty list returns at once without reading server time.
     */
    private void purgeExpired() {
        try {
            if (pendingEntries.size() <= 0) {
                return;
            }
            boolean hasExpired = false;
            Iterator<EntriesResponse.Entry> iterator = pendingEntries.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().timestamp < AppSettings.getInstance().getServerTime()) {
                    hasExpired = true;
                    iterator.remove();
                }
            }
            if (hasExpired) {
                BillingApi.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the persisted set of submitted correlation ids. A missing, unparsable or null result,
     * or any exception, gives a new empty set, so callers never get null.
     */
    private HashSet<String> loadSentIds() {
        try {
            String sentStore = AppUtils.readFromFile(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), true);
            HashSet<String> sentIds = SdkInitializer.getTracker().fromJsonType(sentStore, new TypeRef<Set<String>>() {
            }.getType());
            if (sentIds == null) {
                sentIds = new HashSet<String>();
            }
            return sentIds;
        } catch (Exception e) {
            return new HashSet<String>();
        }
    }

    /**
     * Applies a SKU config response. A non-zero code is logged, and null data leaves the previous
     * config in place. Otherwise it stores the config, builds product id arrays and registers them
     * with BillingApi, then refreshes billing and resends pending receipts.
     */
    private void applyConfig(String json) {
        SkuResponse resp = SdkInitializer.getTracker().fromJson(json, SkuResponse.class);
        if (resp.code != 0) {
            Log.e(logTag, resp.message);
            return;
        }
        if (resp.data == null) {
            return;
        }
        config = resp.data;
        List<SkuResponse.SkuItem> primary = config.primaryItems;
        String[] primaryProducts = null;
        List<SkuResponse.SkuItem> secondary = config.secondaryItems;
        String[] secondaryProducts = null;
        if (primary != null && primary.size() > 0) {
            primaryProducts = new String[primary.size()];
            // Indexes follow the list, so an item without a ref leaves a null slot: items A, (no
            // ref), C give ["A", null, "C"].
            for (int i = 0; i < primary.size(); i++) {
                if (primary.get(i).ref != null) {
                    primaryProducts[i] = primary.get(i).ref.productId;
                }
            }
        }
        if (secondary != null && secondary.size() > 0) {
            secondaryProducts = new String[secondary.size()];
            for (int i = 0; i < secondary.size(); i++) {
                if (secondary.get(i).ref != null) {
                    secondaryProducts[i] = secondary.get(i).ref.productId;
                }
            }
        }
        // When both lists are empty the earlier arrays and product ids stay registered; only
        // refresh and retry run.
        if (primaryProducts != null || secondaryProducts != null) {
            primarySkus = primaryProducts;
            secondarySkus = secondaryProducts;
            // The billing key is the NetOptConfigHolder expire time written as a decimal string.
            BillingApi.setKey(NetOptConfigHolder.getInstance().getExpireTime() + "");
            BillingApi.setProductIds(primarySkus, secondarySkus);
        }
        BillingApi.refresh();
        // This is the resend path for receipts the server did not acknowledge earlier.
        retryPendingSends();
    }

    /**
     * Writes pendingRequests to file and clears the map, so the records live only on file until
     * loadPending merges them back. Write errors are ignored, and the map is then left as it was.
     */
    private void savePending() {
        try {
            if (pendingRequests != null) {
                String json = SdkInitializer.getTracker().toJson(pendingRequests);
                if (!TextUtils.isEmpty(json)) {
                    AppUtils.writeToFile(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), json, true);
                    pendingRequests.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies a push of timed order entries. Each becomes a PurchaseRecord for
     * sendPurchaseRecords, is stored in entriesById and enqueued if still live, is reported as
     * ORDER_LISTED, and has its order and product ids mapped to its currency value as text for
     * recordSent. The currency value goes in the argument position where handleSyncResult passes
     * item.id.
     */
    private void applyEntries(String json) {
        StringDecoder.decode(new byte[]{}, "");
        EntriesResponse entries = SdkInitializer.getTracker().fromJson(json, EntriesResponse.class);
        if (entries == null || entries.items == null) {
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        List<PurchaseRecord> reg = new LinkedList<PurchaseRecord>();
        for (EntriesResponse.Entry e : entries.items) {
            PurchaseRecord purchaseInfo = new PurchaseRecord();
            purchaseInfo.orderId = e.orderId;
            purchaseInfo.currency = e.currency + "";
            purchaseInfo.productId = e.productId;
            purchaseInfo.timestamp = e.timestamp;
            purchaseInfo.price = e.price;
            try {
                JSONObject extraJson = new JSONObject(e.extraJson);
                // status is the extra JSON in single-line Base64. It stays unset when the extra
                // JSON does not parse, and the entry is still used.
                purchaseInfo.status = Base64.encodeToString(extraJson.toString().getBytes(), Base64.NO_WRAP);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            reg.add(purchaseInfo);

            entriesById.put(e.orderId, e);
            enqueue(e);

            BillingApi.reportEvent(BillingConstants.ORDER_LISTED, null, e.orderId, StringDecoder.decode(new byte[]{}, ""), e.currency, e.productId, BillingApi.getPriceMicros(e.orderId) / 1e6d, BillingApi.getCurrency(e.orderId));

            tokenToId.put(e.orderId, e.currency + "");
            productToId.put(e.productId, e.currency + "");
        }

        StringDecoder.decode(new byte[]{}, "");
        CachingMessageSink.getInstance().sendPurchaseRecords(reg);

    }

    /**
     * Routes bus events. A tick count drives onTick, a server message is sent to handleSyncResult
     * or applyEntries by its type, and id 8 triggers purgeExpired. These are the three ids
     * registerForEvents subscribes to. Exceptions in message handling are printed and logged, not
     * thrown.
     */
    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case EventBus.EVENT_TICK:
                onTick((int) data);
                break;
            case EventBus.EVENT_SERVER_MESSAGE:
                Response response = (Response) data;
                try {
                    String type = response.type;
                    if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        handleSyncResult(response.body);
                    } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        applyEntries(response.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugConfig.log(StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                }
                break;
            case 8:
                purgeExpired();
                break;
        }
    }

    /**
     * Requests the SKU sync only when the tick count is exactly 37; other counts do nothing.
     */
    private void onTick(int tickCount) {
        if (tickCount == 37) {
            requestSync();
        }
    }

    /**
     * Adds an entry only while its timestamp is at or after server time; an expired entry is only
     * logged. A null entry is ignored.
     */
    private void enqueue(EntriesResponse.Entry entry) {
        if (entry != null) {
            synchronized (pendingEntries) {
                if (entry.timestamp >= AppSettings.getInstance().getServerTime()) {
                    pendingEntries.add(entry);
                    DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + entry.orderId);
                } else {
                    DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + entry.orderId);

                }
            }
        }
    }


    /**
     * Reports ORDER_SENT for a submitted correlation id. It looks the id up by value in
     * productToId and tokenToId and takes the first match in the map's order. For example, if
     * tokenToId maps order "X" to "42" and productToId maps "p1" to "42", recordSent("42", 42)
     * reports X with product p1 and then removes X. The product mapping is kept. Nothing is
     * reported if no order maps to the id.
     */
    private void recordSent(String corrId, long shellId) {
        String productId = "";
        for (Map.Entry<String, String> entry : productToId.entrySet()) {
            if (corrId.equals(entry.getValue())) {
                productId = entry.getKey();
                break;
            }
        }
        String orderId = "";
        for (Map.Entry<String, String> entry : tokenToId.entrySet()) {
            if (corrId.equals(entry.getValue())) {
                orderId = entry.getKey();
                BillingApi.reportEvent(BillingConstants.ORDER_SENT, null, entry.getKey(), StringDecoder.decode(new byte[]{}, ""), shellId, productId, BillingApi.getPriceMicros(entry.getKey()) / 1e6d, BillingApi.getCurrency(entry.getKey()));

                break;
            }
        }
        if (!TextUtils.isEmpty(orderId)) {
            tokenToId.remove(orderId);
        }
    }

    /**
     * Submits a correlation id to the server. When delta is true, an id already in the sent set is
     * skipped. The id is marked sent and saved before the request goes out, so a failed request is
     * not retried by retrySku.
     */
    private void submitSku(String corrId, boolean delta) {
        HashSet<String> sentIds = loadSentIds();
        if (delta && sentIds.contains(corrId)) {
            return;
        }
        long sn = -1;
        try {
            // A non-numeric id throws here and leaves sn at -1, which the check below rejects, as
            // it does any negative id. For example, "42" parses to 42 and continues, while "abc"
            // stops.
            sn = Long.parseLong(corrId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sn < 0) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        recordSent(corrId, sn);

        sentIds.add(corrId);
        saveSentIds(sentIds);

        // The parsed id is sent as the millis of a Timestamp.
        Timestamp renew = new Timestamp();
        renew.millis = sn;
        RequestClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), renew, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (!TextUtils.isEmpty(response.body)) {
                    AckResponse res = SdkInitializer.getTracker().fromJson(response.body, AckResponse.class);
                    if (res.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), res.message);
                    }
                }
            }
        });
    }

    /**
     * Overwrites the stored set with the given one; write errors are ignored.
     */
    private void saveSentIds(HashSet<String> sentIds) {
        try {
            String json = SdkInitializer.getTracker().toJson(sentIds);
            AppUtils.writeToFile(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), json, true);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when the order id matches a live listed entry, which is enqueued again, and
     * also when the purchase JSON lacks the key or fails to parse. It returns true otherwise,
     * including when entriesById is empty.
     */
    private boolean isNewPurchase(Purchase purchase) {
        try {
            JSONObject orderIdJson = new JSONObject(purchase.getOriginalJson());
            String orderId = orderIdJson.getString(StringDecoder.decode(new byte[]{}, ""));
            if (entriesById != null && !entriesById.isEmpty()) {
                EntriesResponse.Entry pending = entriesById.get(orderId);
                if (pending != null && pending.timestamp >= AppSettings.getInstance().getServerTime()) {
                    StringDecoder.decode(new byte[]{}, "");
                    enqueue(pending);
                    return false;
                }

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Merges stored pending receipts into the map. A key already in memory is overwritten by the
     * stored value. Read or parse errors are ignored.
     */
    private void loadPending() {
        try {
            String store = AppUtils.readFromFile(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), true);
            if (!TextUtils.isEmpty(store)) {
                HashMap<String, Snapshot.Level> pending = SdkInitializer.getTracker().fromJsonType(store, new TypeRef<HashMap<String, Snapshot.Level>>() {
                }.getType());
                if (pending != null && !pending.isEmpty()) {
                    pendingRequests.putAll(pending);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the configured price field of the matching product, from secondaryItems when isSubs
     * and from primaryItems otherwise. It returns -1 when there is no config, the list is empty or
     * nothing matches, so a negative configured price looks like no match.
     */
    private long findAmountMicros(String productId, boolean isSubs) {
        if (config == null) {
            return -1;
        }
        List<SkuResponse.SkuItem> pool = config.primaryItems;
        if (isSubs) {
            pool = config.secondaryItems;
        }
        if (pool == null || pool.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < pool.size(); i++) {
            SkuResponse.SkuItem item = pool.get(i);
            if (item.ref != null && TextUtils.equals(item.ref.productId, productId)) {
                return item.price;
            }
        }
        return -1;
    }

    /**
     * Paired with onResume: pending receipts move to file here and come back there.
     */
    public void onPause(Activity activity) {
        savePending();
    }

    public void onResume(Activity activity) {
        loadPending();
    }

    /**
     * Passes delta as true, so an id already submitted is not sent again.
     */
    public void retrySku(String corrId) {
        submitSku(corrId, true);
    }

    public void registerListener() {
        BillingApi.setListener(PurchaseManager.this);
    }

    @Override
    public void onPurchaseVerified(String receipt, String key) {
        StringDecoder.decode(new byte[]{}, "");
        sendReceipt(receipt, key);
    }

    /**
     * Catches anything verifyPurchase throws, so the exception does not reach the billing
     * callback.
     */
    @Override
    public void onPurchaseJson(String data) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            verifyPurchase(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerForEvents() {
        EventBus.getInstance().subscribe(PurchaseManager.this, EventBus.EVENT_SERVER_MESSAGE);
        EventBus.getInstance().subscribe(PurchaseManager.this, EventBus.EVENT_TICK);
        EventBus.getInstance().subscribe(PurchaseManager.this, 8);
    }

    @Override
    public void onBillingPurchasesResult(String resultStr) {
        CachingMessageSink.getInstance().onBillingPurchasesResult(resultStr);
    }

    /**
     * Handles a finished purchase only when the response code is 0 and the purchase is present.
     * Purchases already listed, with an empty order id, with an order id lacking the decoded
     * prefix, or without a first product id are dropped. Otherwise the price is converted with
     * AppHelper.convertCurrency and passed to JsonDispatcher and the two analytics trackers, and a
     * debug event is tracked.
     */
    @Override
    public void onPurchaseResponse(com.android.billingclient.api.BillingResult billingResult, Purchase purchase, String dataString) {
        if (billingResult.getResponseCode() == 0) { //if response is succeed , or else is error. Error is doing nothing.
            if (purchase == null) {
                return;
            }
            try {
                if (!isNewPurchase(purchase)) {
                    return;
                }
                String sku = purchase.getOrderId();
                if (TextUtils.isEmpty(sku)) {
                    return;
                }


                if (!sku.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return;
                }
                // The first product id of the purchase is the key for all price lookups below.
                ArrayList<String> skuDetailsJson = purchase.getSkus();
                String skuDetailsJson2 = skuDetailsJson.size() > 0 ? skuDetailsJson.get(0) : "";
                if (TextUtils.isEmpty(skuDetailsJson2)) {
                    return;
                }

                // For example, 990000 micros gives an amount of 0.99 in currencyType.
                double amount = BillingApi.getPriceMicros(skuDetailsJson2) / 1e6d;
                String currencyType = BillingApi.getCurrency(skuDetailsJson2);

                double amountUSD = AppHelper.convertCurrency(currencyType, amount);

                if (!TextUtils.isEmpty(purchase.getOrderId())) {
                    JsonDispatcher jsonDispatcher = new JsonDispatcher();
                    jsonDispatcher.dispatch(dataString, amountUSD, sku);

                }
                app.analytics.EventTracker.getInstance().trackPurchase(purchase, dataString, skuDetailsJson2);
                if (!TextUtils.isEmpty(purchase.getOrderId()) && EnvironmentChecks.isCompatible()) {
                    // The ad event is logged only when EnvironmentChecks.isCompatible holds.
                    AnalyticsTracker.getInstance().logAdEvent(dataString, amountUSD);
                }

                // The debug label keeps its default unless dataString equals a decoded constant.
                String eventLabel = StringDecoder.decode(new byte[]{}, "");
                if (TextUtils.equals(dataString, StringDecoder.decode(new byte[]{}, ""))) {
                    eventLabel = StringDecoder.decode(new byte[]{}, "");
                }
                try {
                    // The debug record joins the formatted price, the amount, the currency and the
                    // micros with decoded separators. A failure here is caught separately and does
                    // not stop the steps before it.
                    final String item = BillingApi.getFormattedPrice(skuDetailsJson2) + StringDecoder.decode(new byte[]{}, "") + amount + StringDecoder.decode(new byte[]{}, "") + currencyType + StringDecoder.decode(new byte[]{}, "") + BillingApi.getPriceMicros(skuDetailsJson2);
                    DebugConfig.track(AppContext.getApplication(), eventLabel, item);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isReady() {
        return BillingApi.isReady();
    }

    /**
     * Registers the arrays from the last applyConfig again; it does nothing before any config with
     * products has been applied.
     */
    public void applyStoredSkus() {
        if (primarySkus != null || secondarySkus != null) {
            BillingApi.setProductIds(primarySkus, secondarySkus);
        }
    }

    /**
     * Starts a purchase in two steps. It asks a decoded endpoint, chosen by whether the product is
     * a subscription, for an order using the configured price and correlation id. It then opens
     * the billing flow when the response has a zero code and data. A product with no configured
     * price is logged and stops before any event or request.
     */
    public void launchPurchase(final Activity activity, final String productId, final String correlationId) {
        final boolean isSubs = BillingApi.isSubscription(productId);

        String endpoint = StringDecoder.decode(new byte[]{}, "");
        if (isSubs) {
            endpoint = StringDecoder.decode(new byte[]{}, "");
        }

        final long amount = findAmountMicros(productId, isSubs);
        if (amount < 0) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));

            return;
        }

        Heartbeat data = new Heartbeat();
        data.expiry = amount;
        if (!TextUtils.isEmpty(correlationId)) {
            data.reason = correlationId;
        }

        // LAUNCH_START is reported before the request, so it is recorded even when the server
        // later refuses the order.
        BillingApi.reportEvent(BillingConstants.LAUNCH_START, null, productId, isSubs ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), -1, null, -1, null);

        RequestClient.getInstance().send(endpoint, data, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (!TextUtils.isEmpty(response.body)) {
                    //解析返回的数据
                    LaunchResponse res = SdkInitializer.getTracker().fromJson(response.body, LaunchResponse.class);
                    if (res.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), res.message);
                        return;
                    }
                    if (res.data == null) {
                        return;
                    }
                    BillingApi.reportEvent(BillingConstants.LAUNCH_ORDER, null, productId, isSubs ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), res.data.amount, null, -1, null);

                    long orderAmount = res.data.amount;
                    String profileId = "";
                    // A non-zero amount becomes the profile id as text, for example 12345 becomes
                    // "12345". Zero gives an empty profile id.
                    if (orderAmount != 0) {
                        profileId = orderAmount + "";
                    }

                    BillingApi.launchPurchase(activity, productId, AppSettings.getSettings().getAccountId(), profileId, correlationId);
                }
            }
        });

    }
}
