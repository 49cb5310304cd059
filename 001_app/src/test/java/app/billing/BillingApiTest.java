/*
 * Checks that product ids given to BillingApi before initialize are queried once the billing
 * connection is ready, so that their price and currency can be read back. setUp installs a
 * listener that records a ready marker, purchase results and verify and receipt markers. The main
 * looper is idled so the connection and query callbacks run before the assertions.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingApiTest {
    /**
     * Filled by the listener callbacks; JUnit builds a new instance for each test, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        BillingApi.setListener(new BillingEventListener() {
            public void onBillingPurchasesResult(String result) { events.add(result); }
            public void onPurchaseJson(String purchaseJson) { events.add("verify"); }
            public void onPurchaseVerified(String purchase, String signature) { events.add("receipt"); }
            public void onPurchaseResponse(BillingResult result, Purchase purchase, String message) { }
            public void onBillingReady() { events.add("ready"); }
        });
    }

    @Test
    public void productsRegisteredBeforeTheConnectionLoadOnceItIsReady() throws Exception {
        // Prices are in micros, so 4990000 is 4.99 EUR.
        BillingClient.addProduct("coins_5", 4990000, "EUR", false);
        BillingApi.setProductIds(new String[]{"coins_5"}, null);
        BillingApi.initialize(RuntimeEnvironment.getApplication());
        // Connection and product-detail callbacks are posted to the main looper, and idling runs
        // them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("ready"));
        assertEquals(4990000, BillingApi.getPriceMicros("coins_5"));
        assertEquals("EUR", BillingApi.getCurrency("coins_5"));
    }
}
