/*
 * Runs the purchase flow end to end against a local GameServer and the BillingClient test
 * products. Goods registered on both are listed to the game. An unpaid purchase reports a failure.
 * A paid consumable goes through order, receipt and acknowledgment on the server. A subscription
 * is verified and acknowledged. A proxy installed as CachingMessageSink's delegate captures every
 * MessageSink call, and await polls the main looper until an expected message appears.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.bridge.CachingMessageSink;
import app.bridge.MessageSink;
import app.config.AppContext;
import app.config.AttributionInfo;
import app.config.UserInfo;
import app.payment.PaymentManager;
import events.EventBus;
import gameserver.GameServer;
import request.RequestClient;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingJobTest {
    private GameServer server;
    /**
     * Each entry holds a method name and its first argument, or null when the call had no
     * arguments.
     */
    private final List<Object[]> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        System.setProperty(RequestClient.BASE_URL_SETTING, server.baseUrl());
        CachingMessageSink.getInstance().setDelegate((MessageSink) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MessageSink.class}, (proxy, method, args) -> {
                    messages.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    // Boolean methods answer true, so every message counts as accepted; other
                    // methods return null, which suits void and reference returns.
                    return method.getReturnType() == boolean.class ? true : null;
                }));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestClient.BASE_URL_SETTING);
    }

    private Object message(String name) {
        // Searches from the end, so the newest message with that name wins when a message is sent
        // more than once.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i)[0].equals(name)) return messages.get(i)[1];
        }
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times at 20 ms, about five seconds, then asserts once more so that a
        // timeout fails.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void goodsReachTheGameAndPurchasesGoThroughTheServer() throws Exception {
        for (String[] p : new String[][]{{"gem_10", "false"}, {"gem_20", "false"}, {"vip_m", "true"}}) {
            // All products cost 990000 micros on the server and in BillingClient; only vip_m has
            // the true flag, and it later shows up in the detail list rather than the item list.
            server.addGoods(p[0], 990000, Boolean.parseBoolean(p[1]));
            BillingClient.addProduct(p[0], 990000, "USD", Boolean.parseBoolean(p[1]));
        }
        // the app context is up (set directly: AppContext.init's session start is another job's, whose test counts it)
        java.lang.reflect.Field application = AppContext.class.getDeclaredField("application");
        application.setAccessible(true);
        // The application field is static, so null is passed as the target.
        application.set(null, RuntimeEnvironment.getApplication());
        PaymentManager.getInstance().init(RuntimeEnvironment.getApplication());
        PurchaseManager.getInstance().registerListener();
        // This tick is what triggers the goods load that the following await waits for.
        EventBus.getInstance().publish(EventBus.EVENT_TICK, 37);
        await(() -> message("sendDetailList") != null && message("sendItemList") != null);
        UserInfo item = ((List<UserInfo>) message("sendItemList")).get(0);
        // For goods, userId carries the product id and expireTime the price in micros.
        assertEquals("gem_10", item.userId);
        assertEquals(990000, item.expireTime);
        assertEquals("vip_m", ((List<UserInfo>) message("sendDetailList")).get(0).userId);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that message only sees replies to the purchases below.
        messages.clear();
        // unpaid: the store stand-in cancels the flow, the game gets the failure
        PurchaseManager.getInstance().launchPurchase(activity, "gem_20", "7");
        await(() -> message("onBillingPurchasesResult") != null);
        // Code 1 marks the failed flow, and a null state shows that no purchase was recorded for
        // gem_20.
        assertEquals(1, new JSONObject((String) message("onBillingPurchasesResult")).getInt("code"));
        assertNull(BillingClient.stateOf("gem_20"));

        BillingClient.setPurchase("gem_10");
        PurchaseManager.getInstance().launchPurchase(activity, "gem_10", "8");
        await(() -> message("sendPurchaseList") != null);
        AttributionInfo order = ((List<AttributionInfo>) message("sendPurchaseList")).get(0);
        assertEquals("gem_10", order.creative);
        assertEquals("gem_10", new JSONObject((String) message("callOrderGSpace")).getString("creative")); // the order's listener
        // The consumable has a recorded state, but it is not yet "purchased" at this point.
        assertTrue(BillingClient.stateOf("gem_10") != null && !"purchased".equals(BillingClient.stateOf("gem_10")));
        // Retrying with the order's campaign drives the remaining server steps, through to the ack
        // the next await waits for.
        PurchaseManager.getInstance().retrySku(order.campaign);
        await(() -> server.received().contains("ack"));
        assertTrue(server.received().containsAll(List.of("goods", "order", "receipt", "ack")));

        messages.clear();
        BillingClient.setPurchase("vip_m");
        PurchaseManager.getInstance().launchPurchase(activity, "vip_m", "9");
        await(() -> message("sendPurchaseList") != null);
        assertTrue(server.received().contains("verify"));
        // The subscription path goes through verify and ends acknowledged.
        assertEquals("acknowledged", BillingClient.stateOf("vip_m"));
    }
}
