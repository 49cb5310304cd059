/*
 * Wraps a billing client for one-time products and subscriptions. It connects with a limited
 * number of delayed reconnect attempts after a disconnect, and caches the product details returned
 * by queryProductDetails in a map keyed by product id. It starts purchase flows from that cache,
 * then handles each purchase update by consuming or acknowledging the item and notifying a
 * listener. launchPurchase sets the pending fields, the result callbacks read them, and
 * clearPending resets them. Details must be cached before launchPurchase can succeed, and cache
 * reads lock on the map itself.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import app.protocol.payload.JsonPayload;
import app.util.DebugLog;
import codec.StringDecoder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends start, launch, success and failure events through BillingApi.reportEvent, and hands
 * purchase results to the PurchaseListener.
 */
public class PurchaseManager implements BillingService{
    /**
     * Tag passed to most DebugLog calls in this class.
     */
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static final String SHARED_TEXT = StringDecoder.decode(new byte[]{}, "");
    /**
     * 是否处于已连接状态
     */
    private boolean connected;
    /**
     * 同步线程锁
     */
    private final Map<String, ProductDetails> skuDetails = new HashMap<>();
    /**
     * 待处理的商品ID
     */
    private  String pendingSku = null;
    /**
     * 待处理的商品价格
     */
    private  String pendingPrice = null;
    /**
     * 待处理的 扩展参数
     */
    private  String pendingExtra = null;

    /**
     * Gets a purchase only after its consume or acknowledge call returns code 0, and is emptied at
     * the start of each processPurchases call.
     */
    private final Set<Purchase> handledPurchases = new HashSet<>();

    /**
     * With maxRetries 3 and retryDelayMs 5000, at most three reconnects are posted, 5 s apart,
     * until a setup succeeds and resets retryCount to 0.
     */
    private final int maxRetries = 3;  // 最大重试次数
    private final long retryDelayMs = 5000L; // 重试间隔为5秒
    private int retryCount = 0;  // 用来记录当前重试次数

    /**
     * Set after every launchBillingFlow call that reaches the client, whether the launch worked or
     * not. onPurchasesUpdated uses it to decide whether a non-OK result is a failed purchase, then
     * resets it.
     */
    private boolean launchPending = false;

    /**
     * Callbacks copy this into a local before the null check, so a value swapped in meanwhile is
     * not half-used.
     */
    protected PurchaseListener listener;

    /**
     * Product ids recorded by queryProductDetails for each type. isSkuOwned and isPurchaseValid
     * fall back to subscriptionSkus when an id has no cached details.
     */
    private Set<String> subscriptionSkus = new ArraySet<>();
    private Set<String> inAppSkus = new ArraySet<>();

    private BillingClient billingClient = null;

    /**
     * Created on the first consumeToken call. A token is added before its consume is sent, so a
     * repeated token is skipped even if the first consume has not returned.
     */
    private Set<String> consumedTokens;

    /**
     * The connection starts at once. onBillingReady fires only after a setup result with code 0,
     * possibly after reconnects.
     */
    public PurchaseManager(BillingClient billingClient, PurchaseListener purchaseListener) {
        this.billingClient = billingClient;
        listener = purchaseListener;
        startConnection(new Runnable() {
            @Override
            public void run() {
                PurchaseListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onBillingReady();
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });
    }

    /**
     * Returns null for a null purchase, an empty sku list or an empty first entry. This lets
     * callers use a single TextUtils.isEmpty check before reporting.
     */
    private String firstSku(Purchase purchase) {
        if (purchase == null) {
            return null;
        }

        ArrayList<String> skuList = purchase.getSkus();
        if (skuList.isEmpty()) {
            return null;
        }

        String first = skuList.get(0);
        if (TextUtils.isEmpty(first)) {
            return null;
        }

        return first;
    }

    /**
     * 启动连接
     * @param runnable
     */
    public void startConnection(final Runnable runnable) {
        // On a code-0 setup the runnable runs in the setup callback. Any other setup code does
        // nothing, so the queued work is lost and no retry is scheduled; retries come only from
        // onBillingServiceDisconnected.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                StringDecoder.decode(new byte[]{}, "");
                String msg = StringDecoder.decode(new byte[]{}, "") + code;
                if (code == 0) {
                    // Resetting retryCount here means each disconnect after a successful setup
                    // gets a fresh budget of maxRetries attempts.
                    connected = true;
                    retryCount = 0; // 连接成功
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The same runnable goes to the retry, so work queued through executeWhenConnected
                // still runs if a later reconnect succeeds.
                connected = false;
                retryConnect(runnable);

            }
        });
    }

    /**
     * Keeps the task so the delayed reconnect registers a new state listener that runs the same
     * work on success.
     */
    private class RetryRunnable implements Runnable {
        private Runnable task;

        public RetryRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            startConnection(task);
        }
    }

    private void retryConnect(Runnable runnable) {
        // Example: counts 0, 1 and 2 each post a delayed reconnect and are then raised to 1, 2 and
        // 3. At 3, further disconnects return here with nothing posted.
        if(retryCount >= maxRetries  ){
            return;
        }else {
            BillingHub.getMainHandler().postDelayed(new RetryRunnable(runnable), retryDelayMs);  // 使用带参数的 Runnable
            retryCount ++;
        }

    }

    /**
     * 在连接建立后才能执行的代码
     * @param runnable
     */
    protected void executeWhenConnected(Runnable runnable) {
        // Checks the client's own isReady, not the connected field. When the client is not ready,
        // the runnable is deferred to the success callback of a new connection.
        if (billingClient.isReady()) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }
    /**
     * Reflects only the last setup and disconnect callbacks. It is not a live query of the client,
     * so it can differ from billingClient.isReady().
     */
    public boolean isReady() {
        return connected;
    }

    // 校验是否支持
    public boolean isFeatureSupported() {
        // 校验是否支持
        BillingResult billingResult = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        // Code 0 means the feature is supported; any other code is logged and returns false.
        if (billingResult.getResponseCode() != 0) {
            DebugLog.logWarning(logTag, StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == 0;
    }

    @Override
    public void querySkuDetails(@NonNull final String skuType, @NonNull final List<String> skuList, @NonNull final SkuDetailsResponseListener listener) {
        // Uses the older SkuDetails query. The caller's listener gets the raw result, and nothing
        // is added to the skuDetails cache.
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build(), listener);
            }
        });
    }

    /**
     * 查询商品详情并缓存
     * @param skuType
     */
    @Override
    public void queryProductDetails(@NonNull final String skuType, @NonNull List<String> skuList,@NonNull final ProductDetailsResponseListener callback) {
        // When the client is not ready this returns without calling the callback, so callers get
        // no response at all.
        if (!billingClient.isReady()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        // Ids are sorted into subscriptionSkus or inAppSkus by the type string before the query
        // runs, so they are recorded even if the query later fails.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            subscriptionSkus.addAll(skuList);
        } else {
            inAppSkus.addAll(skuList);
        }
        final List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Builds one Product per id, all with the same type, so a single call cannot mix types.
        for (String sku: skuList ) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(skuType).build());
        }
        final QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener(){
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> skuDetailsList) {
                        // Only code 0 updates the cache, and a later result for the same product
                        // id overwrites the earlier one. The callback runs whatever the code.
                        if (billingResult.getResponseCode() == 0) {
                            synchronized (skuDetails) {
                                for (ProductDetails skuDetail: skuDetailsList) {
                                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetail);
                                    skuDetails.put(skuDetail.getProductId(), skuDetail);
                                }
                            }
                        }
                        callback.onProductDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * 启动Sku购买流程
     * @param activity
     * @param skuDetails 商品详情，包括商品ID，商品价格，商品名称，商品类型等像以下一些信息
     * @param obfuscatedAccountId 这只是一个可选的标志，用于向 Google Play 指示此购买与此应用商的用户帐户之间的虚拟关联。更改 ID 后，商家负责检测账号更改后是否允许交易
     * @param obfuscatedProfileId 这是一个可选的标志，用于指示此购买项与此开发者的用户的哪些个人资料关联。更改 ID 后，商家需要检测账号更改后是否允许交易
     */
    private boolean launchBillingFlow(Activity activity, String sku, final ProductDetails skuDetails,
                                      String obfuscatedAccountId, String obfuscatedProfileId) {
        long amount = -1;
        try {
            amount = Long.parseLong(obfuscatedProfileId);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (skuDetails == null) {
            // The failure is reported against pendingSku, which launchPurchase set just before
            // calling. reportResult then clears it.
            reportResult(pendingSku, amount,false, BillingApi.buildJsonMessage(StringDecoder.decode(new byte[]{}, "")));
            return false;
        }
        // 验证 BillingClient 是否准备好执行请求
        if (!billingClient.isReady()) {
            // Returns false without a report, so the pending fields stay set.
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }
        String messageParams = StringDecoder.decode(new byte[]{}, "") + obfuscatedAccountId + StringDecoder.decode(new byte[]{}, "") + obfuscatedProfileId;
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // A subscription uses the offer token of its first offer. With no offers the list stays
        // empty, and the check below returns false.
        if (BillingApi.isSubscription(sku)) {
            List<ProductDetails.SubscriptionOfferDetails> offersList = skuDetails.getSubscriptionOfferDetails();
            if (offersList != null && offersList.size() > 0) {
                // get offerToken of the first ProductDetails plan
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );
            }
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .build()
            );
        }

        if (productDetailsParamsList.isEmpty()) {
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }

        BillingFlowParams billingFlowParams;
        // Account and profile ids are attached only when both are non-empty; otherwise neither is
        // sent.
        if (!TextUtils.isEmpty(obfuscatedAccountId) && !TextUtils.isEmpty(obfuscatedProfileId)){
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .setObfuscatedProfileId(obfuscatedProfileId)
                    .build();
        } else {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // Code 0 only means the purchase screen opened. The purchase outcome arrives later in
        // onPurchasesUpdated.
        boolean success = billingResult.getResponseCode() == 0;
        // result
        reportResult(pendingSku, amount,success, BillingApi.buildJson(billingResult.getResponseCode(), billingResult.getDebugMessage()));
        launchPending = true;
        return success;
    }

    /**
     * 上报结果
     * @param productId
     * @param amount
     * @param success
     * @param error
     */
    public void reportResult(final String productId, long amount, final boolean success, final String error) {
        try {
            // Only a failed launch sends the error text. The reported price is micros divided by
            // 1,000,000, so 4990000 becomes 4.99.
            final String event = success ? BillingConstants.EVENT_LAUNCH_SUCCESS : BillingConstants.EVENT_LAUNCH_FAILED;
            BillingApi.reportEvent(event, success ? null : error, productId, BillingApi.isSubscription(productId) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), amount, null, BillingApi.getPriceMicros(productId) / 1000000.0d, BillingApi.getCurrency(productId));
            // A failed launch clears the pending sku and price, so a later failed update has no
            // pendingSku and sends no purchase-failed event.
            if (!success) {
                clearPending();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void consumeToken(final String purchaseToken, String extra) {
        // Skips a token already seen in this instance and logs instead of consuming it twice.
        Set<String> tokens = consumedTokens;
        if (tokens == null) {
            consumedTokens = new HashSet<>();
        } else if (tokens.contains(purchaseToken)) {
            DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        consumedTokens.add(purchaseToken);
        // The listener field is read when the response arrives, so the current listener gets it
        // rather than the one set at request time.
        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                PurchaseListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onConsumeResponse(token, billingResult.getResponseCode());
                }
            }
        };
        // The consume is deferred until the client is ready; if the connection never succeeds, it
        // is not sent.
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchaseToken);
                billingClient.consumeAsync(builder.build(), consumeListener);
            }
        });
    }

    private void handlePurchase(final Purchase purchase) {
        JsonPayload payload = new JsonPayload();
        payload.secondValue = BillingHub.label;
        if (!purchase.getProducts().isEmpty()) {
            payload.firstValue = purchase.getProducts().get(0);  // 获取第一个元素
        }

        String content = String.format(StringDecoder.decode(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson());
        DebugLog.logWarning(logTag, content);
        // State 1 is PURCHASED in the billing library. Pending or unspecified purchases return
        // here without a consume, an acknowledge or a listener call.
        if (purchase.getPurchaseState() != 1) {
            // 可能已经取消，不做处理
            return;
        }
        // When isPurchaseValid returns false the purchase is consumed; otherwise it is
        // acknowledged. This consume goes straight to the client, without the token check in
        // consumeToken or a readiness check.
        if (!isPurchaseValid(purchase)) {
            // 消耗性商品
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // On success the listener gets handlePurchase and then onPurchaseResponse. The
                    // acknowledge branch calls them in the opposite order.
                    if (billingResult.getResponseCode() == 0) {
                        // handle the success of the consume operation.
                        handledPurchases.add(purchase);
                        if (listener != null) {
                            listener.handlePurchase(purchase);
                            listener.onPurchaseResponse(billingResult, purchase,  StringDecoder.decode(new byte[]{}, "") );
                        }
                        DebugLog.logInfo( StringDecoder.decode(new byte[]{}, "") ,  StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        if (!TextUtils.isEmpty(firstSku(purchase))) {
                            long amount = -1;
                            try {
                                // pendingPrice holds the price string from launchPurchase. For a
                                // purchase restored through refreshPurchases it may be null, which
                                // leaves the amount at -1.
                                amount = Long.parseLong(pendingPrice);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            String event = BillingConstants.EVENT_PURCHASE_SUCCESS;
                            BillingApi.reportEvent(event,  null, firstSku(purchase), StringDecoder.decode(new byte[]{}, ""), amount, purchase.getOrderId(), BillingApi.getPriceMicros(firstSku(purchase)) / 1000000.0d, BillingApi.getCurrency(firstSku(purchase)));
                            // Clearing after the success event means a later failed update for
                            // this launch will not also report a failure.
                            clearPending();
                        }
                    }
                }
            });
        } else {
            // 非消耗性商品
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // On success the purchase is recorded and the listener is notified. Unlike the
                    // consume branch, no purchase-success event is reported here; the pending
                    // fields are simply cleared.
                    if (billingResult.getResponseCode() == 0) {
                        // handle the success of the acknowledge operation.
                        handledPurchases.add(purchase);
                        if (listener != null) {
                            listener.onPurchaseResponse(billingResult, purchase,  StringDecoder.decode(new byte[]{}, "") );
                            listener.handlePurchase(purchase);
                        }
                        DebugLog.logInfo( StringDecoder.decode(new byte[]{}, "") ,  StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        if (!TextUtils.isEmpty(firstSku(purchase))) {
                            clearPending();
                        }
                    }
                }
            });
        }
        // Logged right after the consume or acknowledge request is sent, before its callback has
        // run.
        String content1 = StringDecoder.decode(new byte[]{}, "") + purchase +  StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing();
        DebugLog.logWarning(logTag, content1);
    }

    @Override
    public void processPurchases(@Nullable final List<Purchase> purchases) {
        final String noClientMessage = StringDecoder.decode(new byte[]{}, "");
        // Only this method checks billingClient for null; the others call it directly.
        if (billingClient == null) {
            DebugLog.logWarning(logTag, noClientMessage);
            return;
        }
        DebugLog.logWarning(logTag, StringDecoder.decode(new byte[]{}, ""));
        // Purchases handled earlier are forgotten before the new list is run.
        handledPurchases.clear();
        // Builds a result with code 0 so the list goes through the normal handling path in
        // onPurchasesUpdated.
        BillingResult.Builder result = BillingResult.newBuilder();
        result.setResponseCode(0);
        onPurchasesUpdated(result.build(), purchases);
    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        // The pendingExtra string is sent with every result. clearPending does not reset it, so it
        // carries over until the next launchPurchase.
        String resultJson = BillingApi.buildJsonDetailed(code, msg, pendingExtra);
        // The listener is called without a null check, so it must be set before any purchase
        // update arrives.
        listener.onBillingResult(resultJson);
        // Each purchase is handled only for code 0 with a non-null list. Code 0 with a null list
        // falls through to the failure branch below.
        if (code == 0 && purchases != null) {
            // billing is OK, need to check all purchases one by one
            for (final Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (launchPending) {
            String errorJson = BillingApi.buildJson(code, msg);
            DebugLog.logWarning(logTag, errorJson);
            if (!TextUtils.isEmpty(pendingSku)) {
                long amount = -1L;
                try {
                    amount = Long.parseLong(pendingPrice);
                }catch (Exception e){
                    e.printStackTrace();
                }
                final String event = BillingConstants.EVENT_PURCHASE_FAILED;
                BillingApi.reportEvent(event, errorJson, pendingSku, BillingApi.isSubscription(pendingSku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), amount, null, BillingApi.getPriceMicros(pendingSku) / 1000000.0d, BillingApi.getCurrency(pendingSku));
            }
        }
        // Reset on every update, so only the first update after a launch can be reported as that
        // launch's failure.
        launchPending = false;
    }

    @Override
    public void refreshPurchases(final String sku) {
        // Returns silently when the client is not ready; nothing is queued or retried.
        if (!billingClient.isReady()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        // The runnable runs at once on the calling thread. The sku argument is used as the product
        // type in both the feature check and the history query.
        new Runnable() {
            @Override
            public void run() {
                // The feature check runs only when sku equals this one type string. An unsupported
                // feature stops the query.
                if (StringDecoder.decode(new byte[]{}, "").equals(sku) && !isFeatureSupported()){
                    return;
                }
                billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(sku).build(), new PurchaseHistoryResponseListener(){
                    @Override
                    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        try {
                            if (billingResult.getResponseCode() == 0) {
                                if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.isEmpty()){
                                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                    return;
                                }
                                List<Purchase> purchases = new ArrayList<>();
                                // Each history record becomes a Purchase built from its original
                                // JSON and signature, then goes through processPurchases like a
                                // fresh update.
                                for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                                    purchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }
                                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + purchaseHistoryRecordList);
                                processPurchases(purchases);
                            } else {
                                StringDecoder.decode(new byte[]{}, "");
                                String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.getResponseCode(), billingResult.getDebugMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.run();
    }

    /**
     * Leaves pendingExtra untouched; only launchPurchase replaces it.
     */
    public void clearPending() {
        this.pendingSku = null;
        this.pendingPrice = null;
    }

    @Override
    public boolean launchPurchase(Activity activity, String productId, String obfuscatedAccountId, String price, String extra) {
        // A null or non-numeric price leaves the amount at -1 for the start event.
        long amount = -1L;
        try {
            amount = Long.parseLong(price);
        }catch (Exception e){
            e.printStackTrace();
        }
        // event
        final String event = BillingConstants.EVENT_PURCHASE_START;
        // The start event is sent before the cache check, so a missing product logs both a start
        // event and a launch failure.
        BillingApi.reportEvent(event, null, productId, BillingApi.isSubscription(productId) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), amount, null, BillingApi.getPriceMicros(productId) / 1000000.0d, BillingApi.getCurrency(productId));
        // The pending fields are set and the flow is launched while holding the cache lock. Other
        // cache readers wait until launchBillingFlow returns.
        synchronized (skuDetails) {
            if (!skuDetails.containsKey(productId)) {
                // cannot find sku details
                reportResult(productId, amount,false, BillingApi.buildJsonMessage(StringDecoder.decode(new byte[]{}, "")));
                return false;
            }
            pendingSku = productId;
            pendingPrice = price;
            pendingExtra = extra;
            return launchBillingFlow(activity, productId,  skuDetails.get(productId), obfuscatedAccountId, price);
        }
    }

    @Override
    public long getSkuPriceMicros(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.isSubscription(sku)) {
                        return skuDetail.getOneTimePurchaseOfferDetails() != null ? skuDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() : 0;
                    } else {
                        List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                        if (offers != null && offers.size() > 0) {
                            List<ProductDetails.PricingPhase> selectedPrice = offers.get(0).getPricingPhases().getPricingPhaseList();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).getPriceAmountMicros();
                            }
                        }
                    }
                }
            }
            return 0L;
        }
    }

    @Override
    public String getSkuPrice(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.isSubscription(sku)) {
                        return skuDetail.getOneTimePurchaseOfferDetails() != null ? skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice() : "";
                    } else {
                        List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                        if (offers != null && offers.size() > 0) {
                            List<ProductDetails.PricingPhase> selectedPrice = offers.get(0).getPricingPhases().getPricingPhaseList();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).getFormattedPrice();
                            }
                        }
                    }
                }
            }
            return "";
        }
    }

    @Override
    public String getSkuOriginalPrice(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.isSubscription(sku)) {
                        return skuDetail.getOneTimePurchaseOfferDetails() != null ? skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice() : "";
                    } else {
                        List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                        if (offers != null && offers.size() > 0) {
                            List<ProductDetails.PricingPhase> selectedPrice = offers.get(0).getPricingPhases().getPricingPhaseList();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).getFormattedPrice();
                            }
                        }
                    }
                }
            }
            return "";
        }
    }

    @Override
    public String getSkuCurrency(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.isSubscription(sku)) {
                        return skuDetail.getOneTimePurchaseOfferDetails() != null ? skuDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() : "";
                    } else {
                        List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                        if (offers != null && offers.size() > 0) {
                            List<ProductDetails.PricingPhase> selectedPrice = offers.get(0).getPricingPhases().getPricingPhaseList();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).getPriceCurrencyCode();
                            }
                        }
                    }
                }
            }
            return "";
        }
    }

    @Override
    public boolean isSkuOwned(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetail = skuDetails.get(sku);
                return TextUtils.equals(skuDetail.getProductType(),  StringDecoder.decode(new byte[]{}, "") );
            }
            return subscriptionSkus.contains(sku) || sku.startsWith( StringDecoder.decode(new byte[]{}, "") );
        }
    }

    @Override
    public boolean isPurchaseValid(Purchase purchase) {
        synchronized (skuDetails) {
            ArrayList<String> skuList = purchase.getSkus();
            if (skuList.isEmpty()) {
                return false;
            }
            String sku = skuList.get(0);
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetail = skuDetails.get(sku);
                return TextUtils.equals(skuDetail.getProductType(), StringDecoder.decode(new byte[]{}, "") );
            }
            return subscriptionSkus.contains(sku) || sku.startsWith( StringDecoder.decode(new byte[]{}, "") );
        }
    }
}
