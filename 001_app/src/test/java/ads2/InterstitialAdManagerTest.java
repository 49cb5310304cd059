package ads2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppState;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private int loads;

    @Test
    public void replacedAdUnitLeavesOnlyTheNewAdReporting() {
        AppState.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        InterstitialAdManager.getInstance().setListener(new BannerAdListener() {
            public void onLoadFailed(String info) { }
            public void onAdSecondary(String info) { }
            public void onLoaded(String info) { loads++; }
            public void onClicked(String info) { }
            public void onDisplayed(String info) { }
            public void onHidden(String info) { }
        });
        InterstitialAdManager.getInstance().setAdUnitId("inter-1");
        InterstitialAdManager.getInstance().setAdUnitId("inter-2"); // before the first ad reports
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads);
    }
}
