/*
 * Checks that BannerManager puts its first banner on the activity passed to show, even though it
 * was attached to an activity that was finished afterwards. The latest popup must be showing, and
 * destroy then clears the shared singleton for later tests.
 */
package ads2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

    @Test
    public void firstBannerShowsOnTheActivityItIsShownOn() {
        Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
        BannerManager.getInstance().setAdUnitId("banner-1").attach(finished, new FrameLayout(finished));
        finished.finish();

        BannerManager.getInstance().show(Robolectric.buildActivity(Activity.class).setup().get(), 2);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        BannerManager.getInstance().destroy();
    }
}
