/*
 * Shows a URL-type PopupAd whose two image buttons both have weight zero, clicks its view, and
 * expects an activity started with the ad's URL as its data. Zero weights must still let the popup
 * build and show its view.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {

    @Test
    public void urlAdWithUnweightedImagesShowsAndItsClickOpensTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupAd popup = new PopupAd();
        popup.ad = new AdData();
        popup.ad.type = AdTypes.URL;
        popup.ad.url = "https://ads.example/offer";
        popup.ad.buttons = Arrays.asList(new AdData.Button("https://ads.example/a.png", 0),
                new AdData.Button("https://ads.example/b.png", 0));

        // show must create popup.view, which the click below depends on.
        popup.show(activity, 300, 200, 0, 0);
        popup.view.performClick();

        // The started intent's data must equal the parsed ad URL, so the click opens exactly that
        // address.
        assertEquals(Uri.parse(popup.ad.url), shadowOf(activity).getNextStartedActivity().getData());
    }
}
