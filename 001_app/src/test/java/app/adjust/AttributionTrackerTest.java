/*
 * Drives AttributionTracker through the Adjust SDK's test hooks after resetting the event queue
 * statics. A received attribution must open the AttributionValidator gate, and the attribution
 * must then be readable as non-empty JSON. A keyed event must reach Adjust only when a token is
 * mapped for its key.
 */
package app.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics2.AttributionValidator;
import analytics2.EventTrackerTest;

@RunWith(RobolectricTestRunner.class)
public class AttributionTrackerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        EventTrackerTest.resetQueue();
        app = RuntimeEnvironment.getApplication();
        AttributionTracker.initialize(app, "app-token");
    }

    @Test
    public void attributionChangeOpensGateAndIsAnsweredAsJson() throws Exception {
        AdjustAttribution attribution = new AdjustAttribution();
        // The nanoTime suffix makes this attribution differ from any attribution received earlier
        // in the same process.
        attribution.network = "Network " + System.nanoTime();
        attribution.trackerName = "tracker";
        attribution.campaign = "spring";
        attribution.adid = "adid-1";
        attribution.fbInstallReferrer = "referrer";
        // The gate must start closed, which resetQueue in setUp ensures.
        assertFalse(AttributionValidator.ready);

        Adjust.receiveAttribution(attribution);

        assertTrue(AttributionValidator.ready);
        // getAttributionJson must return text that parses as a JSON object with at least one
        // field.
        assertTrue(new JSONObject(AttributionTracker.getAttributionJson()).length() > 0);
    }

    @Test
    public void mappedEventGoesToAttributionOnlyWithToken() {
        AttributionTracker.setEventTokens(Collections.singletonMap("level_5", "tok123"));

        // A mapped key returns true, and the last event sent to Adjust must carry the mapped token
        // tok123.
        assertTrue(AttributionTracker.trackKeyedEvent("level_5"));
        List<AdjustEvent> sent = Adjust.getTrackedEvents();
        assertEquals("tok123", sent.get(sent.size() - 1).getEventToken());
        // A key with no mapped token returns false.
        assertFalse(AttributionTracker.trackKeyedEvent("level_9"));
    }
}
