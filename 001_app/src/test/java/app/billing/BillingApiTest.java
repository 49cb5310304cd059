package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingApiTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        BillingApi.setListener(new BillingEventListener() {
            public void onBillingPurchasesResult(String result) { events.add(result); }
            public void onPurchaseJson(String purchaseJson) { events.add("verify"); }
            public void onPurchaseVerified(String purchase, String signature) { events.add("receipt"); }
            public void onPurchaseResponse(BillingResult result, Purchase purchase, String message) { }
            public void onBillingReady() { events.add("ready"); }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void productsRegisteredBeforeTheConnectionLoadAndAnUnpaidFlowFails() throws Exception {
        BillingClient.addProduct("coins_5", 4990000, "EUR", false);
        BillingApi.setProductIds(new String[]{"coins_5"}, null);
        BillingApi.initialize(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("ready"));
        assertEquals(4990000, BillingApi.getTimestamp("coins_5"));
        assertEquals("EUR", BillingApi.lookup("coins_5"));

        assertTrue(BillingApi.postAction(activity, "coins_5", "u1", "41", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new JSONObject(events.get(events.size() - 1)).getInt("code"));
        assertNull(BillingClient.stateOf("coins_5"));
    }

    @Test
    public void aPaidSubscriptionIsAcknowledgedNotConsumedAndVerified() {
        BillingClient.addProduct("vip_week", 990000, "USD", true);
        BillingApi.initialize(RuntimeEnvironment.getApplication());
        BillingApi.setProductIds(null, new String[]{"vip_week"});
        shadowOf(Looper.getMainLooper()).idle();

        BillingClient.setPurchase("vip_week");
        assertTrue(BillingApi.postAction(activity, "vip_week", "u1", "42", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("acknowledged", BillingClient.stateOf("vip_week"));
        assertTrue(events.contains("verify"));
    }
}
