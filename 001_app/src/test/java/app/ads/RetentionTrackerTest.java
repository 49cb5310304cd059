package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics2.EventTrackerTest;
import app.config.AppContext;
import app.util.AppUtils;
import codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class RetentionTrackerTest {

    /** RetentionTracker's first-run setting (a hidden key). */
    private static final String FIRST_RUN = StringDecoder.decode(new byte[]{}, "");
    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    public void appStartADayAfterFirstRunSendsRetentionEvent() throws Exception {
        EventTrackerTest.resetQueue();
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.saveLong(app, FIRST_RUN, System.currentTimeMillis() - 30 * HOUR);
        int before = FirebaseAnalytics.getInstance(app).getLoggedEvents().size();

        AppContext.init(app);

        assertEquals(before + 1, FirebaseAnalytics.getInstance(app).getLoggedEvents().size());
    }
}
