/*
 * Runs the event uploader end to end against a local ReportServer on Robolectric. Each test resets
 * the tracker and session statics, initializes the tracker, points the uploader's base-URL setting
 * at the server, tracks events and then polls the server for batches. The tests cover batching of
 * map events, duration reporting, and retry after a failed post or a non-JSON reply once the
 * network is reported back. They also cover the attribution gate on JSON events and session timing
 * driven by the activity lifecycle. Every test stops its server in tearDown.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.android.controller.ActivityController;

import app.session.SessionTimer;
import app.util.AppUtils;
import app.util.EventTimer;
import codec.StringDecoder;
import reportserver.ReportServer;


@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /** The uploader's base-URL setting (a hidden key). */
    static final String URL_SETTING = StringDecoder.decode(new byte[]{}, "");

    private Application app;
    private ReportServer server;

    /** The queue keeps its trackers in statics: each test starts it afresh. */
    public static void resetQueue() throws Exception {
        // Reflection writes null into EventTracker's static trackers and monitor, so nothing built
        // by an earlier test is used again; if a field is renamed, getDeclaredField throws
        // NoSuchFieldException and the test fails.
        for (String name : new String[]{"primaryTracker", "secondaryTracker", "lifecycleMonitor"}) {
            Field field = EventTracker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // SessionTimer's flags go back to false so that a session can start again in the next
        // test.
        for (String name : new String[]{"initialized", "tracking"}) {
            Field field = SessionTimer.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        // The attribution gate is closed again, because the gate test expects JSON events to be
        // blocked at first.
        AttributionValidator.ready = false;
    }

    /**
     * Polls every 50 ms, up to 100 times (about five seconds), and stops early once count batches
     * have arrived; it returns the list even if fewer arrived, so callers assert the size.
     */
    static List<JSONArray> awaitBatches(ReportServer server, int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.getBatches().size() < count; i++) {
            Thread.sleep(50);
        }
        return server.getBatches();
    }

    @Before
    public void setUp() throws Exception {
        resetQueue();
        app = RuntimeEnvironment.getApplication();
        // the uploader asks for the network service under a hidden name, which the stand-in decoder gives as ""
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        // The connectivity service is registered under the name the uploader asks for, so its
        // network check gets a real ConnectivityManager.
        base.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Each test gets a fresh server on its own URL.
        server = ReportServer.start();
        EventTracker.initWithToken(app, "report-token");
        // The URL is stored after initWithToken. The retry tests change it partway through and
        // expect the retry to reach the new URL, so the setting is read when a post is made.
        AppUtils.putStringPref(app, URL_SETTING, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trackedEventArrivesAtReportServerInBatch() throws Exception {
        // A single map event must arrive as one batch, with the numeric property kept as a JSON
        // number.
        EventTracker.trackMap("level_up", Collections.<String, Object>singletonMap("score", 7));

        List<JSONArray> batches = awaitBatches(server, 1);
        assertEquals(1, batches.size());
        assertTrue(batches.get(0).toString().contains("\"score\":7"));
    }

    @Test
    public void durationWithinItsLimitInSecondsIsReported() throws Exception {
        // The test expects a duration of 2000 to fall within a limit of 60 seconds and to be
        // reported with the value unchanged.
        EventTimer.trackDurationInRange(app, "level_load", null, 2000, 60);

        List<JSONArray> batches = awaitBatches(server, 1);
        assertEquals(1, batches.size());
        assertTrue(batches.get(0).toString().contains("\"duration\":2000"));
    }

    @Test
    public void failedPostIsRetriedWhenNetworkComesBack() throws Exception {
        // A server that is started and stopped at once leaves a URL that refuses connections, so
        // the first post fails.
        ReportServer down = ReportServer.start();
        down.stop();
        AppUtils.putStringPref(app, URL_SETTING, down.getUrl());
        EventTracker.trackMap("purchase_view", Collections.<String, Object>singletonMap("item", "sword"));
        // The sleep gives the failing post time to run before the URL is switched back.
        Thread.sleep(500);

        AppUtils.putStringPref(app, URL_SETTING, server.getUrl());
        // Reporting the network back triggers the retry, which must deliver the kept event to the
        // live server as one batch.
        EventTracker.notifyNetworkChanged(true);

        List<JSONArray> batches = awaitBatches(server, 1);
        assertEquals(1, batches.size());
        assertTrue(batches.get(0).toString().contains("sword"));
    }

    @Test
    public void eventsAreKeptWhenTheIdReplyIsNotJson() throws Exception {
        // A loopback server on a free port answers every request with status 200 and an HTML page,
        // so the reply succeeds but is not JSON.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        AppUtils.putStringPref(app, URL_SETTING, "http://127.0.0.1:" + gateway.getAddress().getPort());
        EventTracker.trackMap("shop_open", Collections.<String, Object>singletonMap("tab", "gems"));
        Thread.sleep(500);
        gateway.stop(0);

        AppUtils.putStringPref(app, URL_SETTING, server.getUrl());
        // With the gateway stopped and the real URL restored, the retry must still carry the gems
        // event, which shows that the unparsable reply did not drop it.
        EventTracker.notifyNetworkChanged(true);

        List<JSONArray> batches = awaitBatches(server, 1);
        assertEquals(1, batches.size());
        assertTrue(batches.get(0).toString().contains("gems"));
    }

    @Test
    public void jsonEventsPassOnlyOnceAttributionOpensTheGate() throws Exception {
        EventTracker.trackJson("tutorial_done", new JSONObject().put("step", "closed"));
        Thread.sleep(300);
        // After 300 ms with no batch, nothing has been sent while the gate is closed.
        assertEquals(0, server.getBatches().size());

        EventTracker.setAttributionReady(true);
        EventTracker.trackJson("tutorial_done", new JSONObject().put("step", "open"));

        List<JSONArray> batches = awaitBatches(server, 1);
        assertEquals(1, batches.size());
        assertTrue(batches.get(0).toString().contains("open"));
        // The event tracked before the gate opened must not be in the batch sent after it opened.
        assertTrue(!batches.get(0).toString().contains("closed"));
    }

    @Test
    public void activityLifecycleStartsAndEndsSession() throws Exception {
        EventTracker.setAttributionReady(true);
        EventTracker.startSession(app);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Idling the main looper for five seconds moves Robolectric's clock forward, so the
        // session measures about five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Pausing and stopping the only activity ends the session.
        activity.pause().stop();
        AppUtils.putStringPref(app, URL_SETTING, server.getUrl());
        // The URL is stored again and the network reported back, so the queued session end is
        // posted.
        EventTracker.notifyNetworkChanged(true);

        // Session starts are named by hidden (empty) names and dropped; the end carries the seconds
        List<JSONArray> batches = awaitBatches(server, 1);
        assertEquals(1, batches.size());
        // Removing every character except digits and dots leaves the one number in the batch; for
        // example, 5.0 reads as 5 seconds, which falls within the range 5 to 6.
        double seconds = Double.parseDouble(batches.get(0).toString().replaceAll("[^0-9.]", ""));
        assertTrue(seconds >= 5 && seconds < 6);
    }
}
