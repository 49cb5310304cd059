package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import app.protocol.payload.JsonPayload;
import codec.StringDecoder;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.y_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchaseManager implements BillingService{
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static final String SHARED_TEXT = StringDecoder.decode(new byte[]{}, "");
    /**
     * 是否处于已连接状态
     */
    private boolean connected;
    /**
     * 同步线程锁
     */
    private final Map<String, p_2> skuDetails = new HashMap<>();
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

    private final Set<Purchase> handledPurchases = new HashSet<>();

    private final int maxRetries = 3;  // 最大重试次数
    private final long retryDelayMs = 5000L; // 重试间隔为5秒
    private int retryCount = 0;  // 用来记录当前重试次数

    private boolean launchPending = false;

    protected PurchaseListener listener;

    private Set<String> subscriptionSkus = new ArraySet<>();
    private Set<String> inAppSkus = new ArraySet<>();

    private com.android.billingclient.api.f_2 billingClient = null;

    private Set<String> pendingSkus;

    public PurchaseManager(com.android.billingclient.api.f_2 billingClient, PurchaseListener purchaseListener) {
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

    private String firstSku(Purchase purchase) {
        if (purchase == null) {
            return null;
        }

        ArrayList<String> skuList = purchase.l();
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
        billingClient.p(new com.android.billingclient.api.h_2() {
            @Override
            public void b(com.android.billingclient.api.j_2 billingResult) {
                int code = billingResult.b();
                StringDecoder.decode(new byte[]{}, "");
                String msg = StringDecoder.decode(new byte[]{}, "") + code;
                if (code == 0) {
                    connected = true;
                    retryCount = 0; // 连接成功
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                retryConnect(runnable);

            }
        });
    }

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
        if (billingClient.f()) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }
    // 校验是否支持
    public boolean isFeatureSupported() {
        // 校验是否支持
        com.android.billingclient.api.j_2 billingResult = billingClient.e(StringDecoder.decode(new byte[]{}, ""));
        if (billingResult.b() != 0) {
            DebugLog.logWarn(logTag, StringDecoder.decode(new byte[]{}, "") + billingResult.b());
        }
        return billingResult.b() == 0;
    }

    @Override
    public void querySkuDetails(@NonNull final String skuType, @NonNull final List<String> skuList, @NonNull final y_2 listener) {

    }

    /**
     * 查询商品详情并缓存
     * @param skuType
     */
    @Override
    public void queryPurchaseHistory(@NonNull final String skuType, @NonNull List<String> skuList,@NonNull final q_2 callback) {
        if (!billingClient.f()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            subscriptionSkus.addAll(skuList);
        } else {
            inAppSkus.addAll(skuList);
        }
        final List<u_2.b_2> productLis = new ArrayList<>();
        for (String sku: skuList ) {
            productLis.add(u_2.b_2.a().b(sku).c(skuType).a());
        }
        final u_2 r = u_2.a().b(productLis).a();
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                u_2 params = r;
                billingClient.i(params, new q_2(){
                    @Override
                    public void a(@NonNull com.android.billingclient.api.j_2 billingResult, @NonNull List<p_2> skuDetailsList) {
                        if (billingResult.b() == 0) {
                            synchronized (skuDetails) {
                                for (p_2 skuDetail: skuDetailsList) {
                                    DebugLog.logWarn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetail);
                                    skuDetails.put(skuDetail.d(), skuDetail);
                                }
                            }
                        }
                        callback.a(billingResult, skuDetailsList);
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
    private boolean launchBillingFlow(Activity activity, String sku, final p_2 skuDetails,
                                      String obfuscatedAccountId, String obfuscatedProfileId) {
        long amount = -1;
        try {
            amount = Long.parseLong(obfuscatedProfileId);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (skuDetails == null) {
            reportResult(pendingSku, amount,false, BillingApi.buildJsonMessage(StringDecoder.decode(new byte[]{}, "")));
            return false;
        }
        // 验证 BillingClient 是否准备好执行请求
        if (!billingClient.f()) {
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }
        String messageParams = StringDecoder.decode(new byte[]{}, "") + obfuscatedAccountId + StringDecoder.decode(new byte[]{}, "") + obfuscatedProfileId;
        List<com.android.billingclient.api.i_2.b_2> productDetailsParamsList = new ArrayList<>();
        if (BillingApi.check(sku)) {
            List<p_2.e_2> offersList = skuDetails.f();
            if (offersList != null && offersList.size() > 0) {
                // get offerToken of the first ProductDetails plan
                productDetailsParamsList.add(
                        com.android.billingclient.api.i_2.b_2.a()
                                .c(skuDetails)
                                .b(skuDetails.f().get(0).d())
                                .a()
                );
            }
        } else {
            productDetailsParamsList.add(
                    com.android.billingclient.api.i_2.b_2.a()
                            .c(skuDetails)
                            .a()
            );
        }

        if (productDetailsParamsList.isEmpty()) {
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }

        com.android.billingclient.api.i_2 billingFlowParams;
        if (!TextUtils.isEmpty(obfuscatedAccountId) && !TextUtils.isEmpty(obfuscatedProfileId)){
            billingFlowParams = com.android.billingclient.api.i_2.a()
                    .e(productDetailsParamsList)
                    .c(obfuscatedAccountId)
                    .d(obfuscatedProfileId)
                    .a();
        } else {
            billingFlowParams = com.android.billingclient.api.i_2.a()
                    .e(productDetailsParamsList)
                    .a();
        }
        com.android.billingclient.api.j_2 billingResult = billingClient.g(activity, billingFlowParams);
        boolean success = billingResult.b() == 0;
        // result
        reportResult(pendingSku, amount,success, BillingApi.buildJson(billingResult.b(), billingResult.a()));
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
            final String event = success ? BillingConstants.EVENT_LAUNCH_SUCCESS : BillingConstants.EVENT_LAUNCH_FAILED;
            BillingApi.reportEvent(event, success ? null : error, productId, BillingApi.check(productId) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), amount, null, BillingApi.getTimestamp(productId) / 1000000.0d, BillingApi.lookup(productId));
            if (!success) {
                clearPending();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void consumeToken(final String purchaseToken, String extra) {
        Set<String> tokens = pendingSkus;
        if (tokens == null) {
            pendingSkus = new HashSet<>();
        } else if (tokens.contains(purchaseToken)) {
            DebugLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        pendingSkus.add(purchaseToken);
        final com.android.billingclient.api.l_2 consumeListener = new com.android.billingclient.api.l_2() {
            @Override
            public void f(com.android.billingclient.api.j_2 billingResult, String token) {
                PurchaseListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onConsumeResponse(token, billingResult.b());
                }
            }
        };
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                com.android.billingclient.api.k_2.a_2 builder = com.android.billingclient.api.k_2.b();
                builder.b(purchaseToken);
                billingClient.b(builder.a(), consumeListener);
            }
        });
    }

    private void handlePurchase(final Purchase purchase) {
        JsonPayload payload = new JsonPayload();
        payload.secondValue = BillingHub.label;
        if (!purchase.f().isEmpty()) {
            payload.firstValue = purchase.f().get(0);  // 获取第一个元素
        }

        String content = String.format(StringDecoder.decode(new byte[]{}, ""), purchase.m(), purchase.g(), purchase.d());
        DebugLog.logWarn(logTag, content);
        if (purchase.g() != 1) {
            // 可能已经取消，不做处理
            return;
        }
        if (!isPurchaseValid(purchase)) {
            // 消耗性商品
            com.android.billingclient.api.k_2 consumeParams =
                    com.android.billingclient.api.k_2.b()
                            .b(purchase.i())
                            .a();
            billingClient.b(consumeParams, new com.android.billingclient.api.l_2() {
                @Override
                public void f(com.android.billingclient.api.j_2 billingResult, String purchaseToken) {
                    if (billingResult.b() == 0) {
                        // handle the success of the consume operation.
                        handledPurchases.add(purchase);
                        if (listener != null) {
                            listener.handlePurchase(purchase);
                            listener.onPurchaseResponse(billingResult, purchase,  StringDecoder.decode(new byte[]{}, "") );
                        }
                        DebugLog.logDebug( StringDecoder.decode(new byte[]{}, "") ,  StringDecoder.decode(new byte[]{}, "") + purchase.d());
                        if (!TextUtils.isEmpty(firstSku(purchase))) {
                            long amount = -1;
                            try {
                                amount = Long.parseLong(pendingPrice);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            String event = BillingConstants.EVENT_PURCHASE_SUCCESS;
                            BillingApi.reportEvent(event,  null, firstSku(purchase), StringDecoder.decode(new byte[]{}, ""), amount, purchase.c(), BillingApi.getTimestamp(firstSku(purchase)) / 1000000.0d, BillingApi.lookup(firstSku(purchase)));
                            clearPending();
                        }
                    }
                }
            });
        } else {
            // 非消耗性商品
            com.android.billingclient.api.b_2 acknowledgePurchaseParams =
                    com.android.billingclient.api.b_2.b()
                            .b(purchase.i())
                            .a();
            billingClient.a(acknowledgePurchaseParams, new com.android.billingclient.api.c_2() {
                @Override
                public void d(com.android.billingclient.api.j_2 billingResult) {
                    if (billingResult.b() == 0) {
                        // handle the success of the acknowledge operation.
                        handledPurchases.add(purchase);
                        if (listener != null) {
                            listener.onPurchaseResponse(billingResult, purchase,  StringDecoder.decode(new byte[]{}, "") );
                            listener.handlePurchase(purchase);
                        }
                        DebugLog.logDebug( StringDecoder.decode(new byte[]{}, "") ,  StringDecoder.decode(new byte[]{}, "") + purchase.d());
                        if (!TextUtils.isEmpty(firstSku(purchase))) {
                            clearPending();
                        }
                    }
                }
            });
        }
        String content1 = StringDecoder.decode(new byte[]{}, "") + purchase +  StringDecoder.decode(new byte[]{}, "") + purchase.k() + purchase.n();
        DebugLog.logWarn(logTag, content1);
    }

    @Override
    public void processPurchases(@Nullable final List<Purchase> purchases) {
        final String e = StringDecoder.decode(new byte[]{}, "");
        if (billingClient == null) {
            DebugLog.logWarn(logTag, e);
            return;
        }
        DebugLog.logWarn(logTag, StringDecoder.decode(new byte[]{}, ""));
        handledPurchases.clear();
        com.android.billingclient.api.j_2.a_2 result = com.android.billingclient.api.j_2.c();
        result.c(0);
        onPurchasesUpdated(result.a(), purchases);
    }


    @Override
    public void onPurchasesUpdated(@NonNull com.android.billingclient.api.j_2 billingResult, @Nullable List<Purchase> purchases) {
        int code = billingResult.b();
        String msg = billingResult.a();
        String s = BillingApi.buildJsonDetailed(code, msg, pendingExtra);
        listener.onBillingResult(s);
        if (code == 0 && purchases != null) {
            // billing is OK, need to check all purchases one by one
            for (final Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (launchPending) {
            String im = BillingApi.buildJson(code, msg);
            DebugLog.logWarn(logTag, im);
            if (!TextUtils.isEmpty(pendingSku)) {
                long amount = -1L;
                try {
                    amount = Long.parseLong(pendingPrice);
                }catch (Exception e){
                    e.printStackTrace();
                }
                final String event = BillingConstants.EVENT_PURCHASE_FAILED;
                BillingApi.reportEvent(event, im, pendingSku, BillingApi.check(pendingSku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), amount, null, BillingApi.getTimestamp(pendingSku) / 1000000.0d, BillingApi.lookup(pendingSku));
            }
        }
        launchPending = false;
    }

    @Override
    public void consumePurchase(final String sku) {
        if (!billingClient.f()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        new Runnable() {
            @Override
            public void run() {
                if (StringDecoder.decode(new byte[]{}, "").equals(sku) && !isFeatureSupported()){
                    return;
                }
                billingClient.j(v_2.a().b(sku).a(), new r_2(){
                    @Override
                    public void e(@NonNull com.android.billingclient.api.j_2 billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        try {
                            if (billingResult.b() == 0) {
                                if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.isEmpty()){
                                    DebugLog.logWarn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                    return;
                                }
                                List<Purchase> purchases = new ArrayList<>();
                                for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                                    purchases.add(new Purchase(record.b(), record.g()));
                                }
                                DebugLog.logWarn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + purchaseHistoryRecordList);
                                processPurchases(purchases);
                            } else {
                                StringDecoder.decode(new byte[]{}, "");
                                String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.b(), billingResult.a());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.run();
    }

    public void clearPending() {
        this.pendingSku = null;
        this.pendingPrice = null;
    }

    @Override
    public boolean launchPurchase(Activity activity, String productId, String obfuscatedAccountId, String price, String extra) {
        long amount = -1L;
        try {
            amount = Long.parseLong(price);
        }catch (Exception e){
            e.printStackTrace();
        }
        // event
        final String event = BillingConstants.EVENT_PURCHASE_START;
        BillingApi.reportEvent(event, null, productId, BillingApi.check(productId) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), amount, null, BillingApi.getTimestamp(productId) / 1000000.0d, BillingApi.lookup(productId));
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
                p_2 skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.check(sku)) {
                        return skuDetail.c() != null ? skuDetail.c().b() : 0;
                    } else {
                        List<p_2.e_2> offers = skuDetail.f();
                        if (offers != null && offers.size() > 0) {
                            List<p_2.b_2> selectedPrice = offers.get(0).e().a();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).d();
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
                p_2 skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.check(sku)) {
                        return skuDetail.c() != null ? skuDetail.c().a() : "";
                    } else {
                        List<p_2.e_2> offers = skuDetail.f();
                        if (offers != null && offers.size() > 0) {
                            List<p_2.b_2> selectedPrice = offers.get(0).e().a();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).c();
                            }
                        }
                    }
                }
            }
            return "";
        }
    }

    @Override
    public String getSkuTitle(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                p_2 skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.check(sku)) {
                        return skuDetail.c() != null ? skuDetail.c().a() : "";
                    } else {
                        List<p_2.e_2> offers = skuDetail.f();
                        if (offers != null && offers.size() > 0) {
                            List<p_2.b_2> selectedPrice = offers.get(0).e().a();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).c();
                            }
                        }
                    }
                }
            }
            return "";
        }
    }

    @Override
    public String getSkuDescription(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                p_2 skuDetail = skuDetails.get(sku);
                if (skuDetail != null) {
                    if (!BillingApi.check(sku)) {
                        return skuDetail.c() != null ? skuDetail.c().c() : "";
                    } else {
                        List<p_2.e_2> offers = skuDetail.f();
                        if (offers != null && offers.size() > 0) {
                            List<p_2.b_2> selectedPrice = offers.get(0).e().a();
                            if (!selectedPrice.isEmpty()) {
                                return selectedPrice.get(0).e();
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
                p_2 skuDetail = skuDetails.get(sku);
                return TextUtils.equals(skuDetail.e(),  StringDecoder.decode(new byte[]{}, "") );
            }
            return inAppSkus.contains(sku) || sku.startsWith( StringDecoder.decode(new byte[]{}, "") );
        }
    }

    @Override
    public boolean isPurchaseValid(Purchase purchase) {
        synchronized (skuDetails) {
            ArrayList<String> skuList = purchase.l();
            if (skuList.isEmpty()) {
                return false;
            }
            String sku = skuList.get(0);
            if (skuDetails.containsKey(sku)) {
                p_2 skuDetail = skuDetails.get(sku);
                return TextUtils.equals(skuDetail.e(), StringDecoder.decode(new byte[]{}, "") );
            }
            return inAppSkus.contains(sku) || sku.startsWith( StringDecoder.decode(new byte[]{}, "") );
        }
    }
}
