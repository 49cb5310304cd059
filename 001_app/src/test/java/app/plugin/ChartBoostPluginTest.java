/*
 * Exercises ChartBoostPlugin as the game uses it. Engine start reports success or a failure code
 * through InitCallback. The lifecycle forwarders update AppContext's top activity and foreground
 * flag. The net option and the info getters answer from settings applied through ConfigFetcher. A
 * billing result posted to CachingMessageSink before any listener exists is delivered once to the
 * BillingListener set later. The startEngine helper idles the main looper for 50 ms so the
 * callback runs before the assertions.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bridge.CachingMessageSink;
import app.bridge.LoggingCallback;
import app.config.AppContext;
import app.remote.ConfigFetcher;

/** Engine start, the activity forwarders, net option and the info getters, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ChartBoostPluginTest {
    private final ChartBoostPlugin plugin = new ChartBoostPlugin();
    /**
     * Records callback results in order; comparing toString output checks both the content and the
     * order.
     */
    private final List<String> seen = new ArrayList<>();

    private void startEngine(Activity activity) {
        plugin.startEngine(activity, new InitCallback() {
            public void success() { seen.add("success"); }
            public void failure(PluginError error) { seen.add("failure " + error.code); }
        });
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void engineStartSucceedsAndBufferedBillingResultReachesLaterListener() {
        // With only a logging delegate and no engine, the result has nowhere to go yet and must be
        // held until a listener appears.
        CachingMessageSink.getInstance().setDelegate(new LoggingCallback()); // no engine attached yet
        CachingMessageSink.getInstance().onBillingPurchasesResult("{\"order\":1}");
        startEngine(Robolectric.buildActivity(Activity.class).create().get());
        assertEquals("[success]", seen.toString());
        BillingListener listener = new BillingListener() {
            public void onBillingIapItemDetails(String s) { }
            public void onBillingIapUnconsumedItemUpdated(String s) { }
            public void onBillingPurchasesResult(String s) { seen.add(s); }
            public void onBillingSubscribeItemDetails(String s) { }
            public void onBillingSubscribeUpdated(String s) { }
            public void onInviteCode(String s) { }
            public void onStuffTurnChanged(boolean on) { }
        };
        plugin.setBillingListener(listener);
        // The held result is delivered as soon as the listener is set, after the earlier success.
        assertEquals("[success, {\"order\":1}]", seen.toString());
        plugin.setBillingListener(listener); // set again, as a recreated activity does: no second delivery
        assertEquals("[success, {\"order\":1}]", seen.toString());
        startEngine(Robolectric.buildActivity(Activity.class).create().get()); // and starts the engine again
        // A second start reports success again and does not replay the result that was already
        // delivered.
        assertEquals("[success, {\"order\":1}, success]", seen.toString());
    }

    @Test
    public void engineStartWithoutActivityFails() {
        startEngine(null);
        // A null activity is reported as failure code 100 through the callback instead of
        // throwing.
        assertEquals("[failure 100]", seen.toString());
    }

    @Test
    public void eachLifecycleForwarderReachesItsOwnEvent() {
        // The activity is built but not created, so only the forwarders drive AppContext.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        plugin.forwardActivityCreate(a, null);
        assertSame(a, AppContext.getTopActivity());
        plugin.forwardActivityStart(a);
        assertTrue(AppContext.foreground);
        plugin.forwardActivityResume(a);
        plugin.forwardActivityPause(a);
        // Pause leaves the top activity in place; only destroy clears it.
        assertSame(a, AppContext.getTopActivity());
        plugin.forwardActivityStop(a);
        assertFalse(AppContext.foreground);
        plugin.forwardActivityDestroy(a);
        assertNull(AppContext.getTopActivity());
    }

    @Test
    public void netOptionReachesListenersAndServerSettingsAnswerInfo() throws Exception {
        startEngine(Robolectric.buildActivity(Activity.class).create().get());
        plugin.setNetOptStatusListener(status -> seen.add("status " + status));
        plugin.setNetworkOptListener(opt -> seen.add("used " + opt));
        ConfigFetcher.getInstance().apply("{\"settings\":{\"ipCountry\":\"DE\",\"serverTime\":8000},"
                + "\"netopt\":{\"enabled\":true,\"url\":\"http://127.0.0.1:1/opt\"}}");
        plugin.setNetworkOpt(2);
        ShadowLooper.idleMainLooper();
        // After one idle both listeners must have fired: the status listener with the value passed
        // to setNetworkOpt, and the opt listener with 1.
        assertTrue(seen.contains("status 2") && seen.contains("used 1"));
        assertTrue(plugin.isNetworkOptSuccessUsed());

        assertEquals("DE", plugin.getIpCountryCode());
        // The server clock starts at 8000 ms and keeps advancing, so up to a second of drift is
        // allowed.
        assertTrue(Math.abs(plugin.getServiceTimeMillis() - 8000) < 1000);
        // Blank feedback is refused, and non-blank text is accepted.
        assertFalse(plugin.submitFeedback(" "));
        assertTrue(plugin.submitFeedback("slow loading"));
    }

    @Test
    public void serverClockKeepsRunningAcrossEngineStarts() throws Exception {
        ConfigFetcher.getInstance().apply("{\"settings\":{\"serverTime\":5000}}");
        // 300 ms pass before the restart, so a clock that keeps running reads at least 5000 + 300
        // = 5300.
        Thread.sleep(300);
        startEngine(Robolectric.buildActivity(Activity.class).create().get()); // reloads the settings
        // If reloading the settings reset the clock to 5000, this check would fail.
        assertTrue(plugin.getServiceTimeMillis() >= 5300);
    }
}
