/*
 * Checks that one paid ad impression passed to AdRevenueTracker is logged to Firebase Analytics as
 * exactly one event. The test resets the event queue statics, then brings up AppContext and the
 * SDK the way the app start does. It counts the events already logged, logs a made-up interstitial
 * impression, and expects the count to rise by exactly one.
 */
package ads.revenue;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics2.EventTrackerTest;
import app.config.AppContext;
import app.config.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueAnalyticsTest {

    @Test
    public void paidImpressionReachesFirebaseLog() throws Exception {
        EventTrackerTest.resetQueue();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        SdkInitializer.init(app, false);
        // The count is taken after the SDK starts, so events logged while starting are left out of
        // the comparison.
        int before = FirebaseAnalytics.getInstance(app).getLoggedEvents().size();

        AdRevenueTracker.logAdRevenue("", "inter", new MaxAd() {
            public MaxAdFormat getFormat() { return MaxAdFormat.INTERSTITIAL; }
            public String getAdUnitId() { return "unit-1"; }
            public String getNetworkName() { return "network-x"; }
            public String getNetworkPlacement() { return "placement-1"; }
            public String getPlacement() { return "level_end"; }
            public double getRevenue() { return 0.012; }
        });

        assertEquals(before + 1, FirebaseAnalytics.getInstance(app).getLoggedEvents().size());
    }
}
