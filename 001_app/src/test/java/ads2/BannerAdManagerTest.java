/*
 * Exercises the shared BannerAdManager singleton on Robolectric activities. Destroying a shown
 * banner must take its popup off screen and start a fresh load. Showing a banner must put the
 * popup on the activity given to show. The attached() helper sets the ad unit and a listener that
 * only counts loads, attaches the manager to a new activity, and drains the main looper so the
 * queued load runs before the test continues.
 */
package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    /**
     * This is one instance shared by every test, so its attachment and popup carry over between
     * tests; each test therefore ends with destroy.
     */
    private final BannerAdManager banners = BannerAdManager.getInstance();
    private int loads;

    private Activity attached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banners.setAdUnitId("banner-1").setListener(new AdListener() {
            public void onLoadFailed(String info) { }
            public void onUserRewarded(String info) { }
            public void onLoaded(String info) { loads++; }
            public void onClicked(String info) { }
            public void onDisplayed(String info) { }
            public void onHidden(String info) { }
        }).attach(activity, new FrameLayout(activity));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void destroyedBannerLeavesTheScreenAndAFreshBannerLoads() {
        Activity game = attached();
        banners.show(game, 2);
        PopupWindow shown = latestPopup();
        // The counter is zeroed after the show, so only loads that follow destroy are counted;
        // exactly one load after idling means destroy started one fresh request.
        loads = 0;
        banners.destroy();
        assertFalse(shown.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads);
    }

    @Test
    public void bannerShowsOnTheActivityItIsShownOn() {
        // The activity used for attaching is finished at once, so the shows below must use the
        // activity passed to them rather than the one attached.
        attached().finish();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        banners.show(game, 2);
        PopupWindow first = latestPopup();
        assertTrue(first.isShowing());

        banners.show(game, 2);
        // A second show on the same activity must leave the first popup's content attached, not
        // pull it out.
        assertNotNull(first.getContentView().getParent());

        // Showing on a different activity hides the first popup and shows a new one.
        banners.show(Robolectric.buildActivity(Activity.class).setup().get(), 2);
        assertFalse(first.isShowing());
        assertTrue(latestPopup().isShowing());
        banners.destroy();
    }
}
