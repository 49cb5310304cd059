/*
 * Tests three parts of the offer wall: OfferWallManager reporting an offer result to its listener,
 * BaseOfferWall's waiting dialog following the current top activity, and OfferRequestBuilder's
 * offers response with its cached tracking URLs. The tests run at SDK 35 and use singletons, so
 * state left by one call carries into the next within a test.
 */
package offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppContext;
import model.OfferModels.Offer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfferWallTest {

    @Test
    public void offerResultIsReportedToTheListener() throws Exception {
        final List<String> results = new ArrayList<>();
        OfferWallManager manager = OfferWallManager.getInstance();
        // the wall's id and key are looked up under their (hidden) setting names
        manager.init(RuntimeEnvironment.getApplication(), Collections.singletonMap("", "wall-1"));
        manager.setListener(new OfferWallListener() {
            @Override
            public void onSuccess(String message) {
                results.add(message);
            }

            @Override
            public void onFailure(String error) {
                results.add("failed");
            }
        });
        // A report while the offer is open reaches onSuccess as a JSON message that carries the
        // offer id and the channel number.
        manager.reportEvent("offer-7", "120", 2);
        JSONObject result = new JSONObject(results.get(0));
        assertEquals("offer-7", result.getString("offerId"));
        assertEquals(2, result.getInt("channel"));
        // After closeOffer, a new report goes to onFailure instead, so the second result is the
        // literal "failed".
        manager.closeOffer("");
        manager.reportEvent("offer-8", "5", 2);
        assertEquals("failed", results.get(1));
    }

    @Test
    public void waitingDialogShowsOnTheNewTopActivity() {
        BaseOfferWall wall = new BaseOfferWall() {
            public void updateContent() { }
            public void prepareContent() { }
        };
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setTopActivity(first);
        // The dialog is shown on whatever activity AppContext holds as the top activity at that
        // moment.
        wall.showDialog();
        Dialog old = ShadowDialog.getLatestDialog();
        wall.dismissDialog();
        // The first activity is finished, and the checks below require a new dialog on the second
        // activity rather than the first activity's dialog.
        first.finish();

        AppContext.setTopActivity(Robolectric.buildActivity(Activity.class).setup().get());
        wall.showDialog();
        assertNotSame(old, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offersResponseListsUpToTheLimitAndCachesTheOffers() throws Exception {
        List<Offer> offers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Offer offer = new Offer();
            offer.id = "o" + i;
            offer.trackingUrl = "https://track.example/" + i;
            offers.add(offer);
        }
        OfferRequestBuilder builder = OfferRequestBuilder.getInstance();
        // the response's keys are hidden: every value goes under the same (empty) key, the offers last
        assertEquals(2, new JSONObject(builder.buildOffersResponse("r1", 2, offers)).getJSONArray("").length());
        // An offer's tracking URL is cached when the response is built, so o1 can be found
        // afterwards.
        assertEquals("https://track.example/1", builder.getTrackingUrl("o1"));
        // o2 fell beyond the limit, so it was never cached, and its lookups give an empty string.
        // The same holds for its click URL.
        assertEquals("", builder.getTrackingUrl("o2"));
        assertEquals("", builder.buildClickUrl("o2"));
        // A null offer list yields an empty JSON object rather than an exception.
        assertEquals(0, new JSONObject(builder.buildOffersResponse("r2", 2, null)).length());
    }
}
