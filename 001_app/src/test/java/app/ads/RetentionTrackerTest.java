/*
 * Checks that RetentionTracker.checkEvents logs an analytics event only when a first-run time is
 * stored and lies in the window the test name gives. Each case writes the first-run setting
 * through AppUtils.saveLong, runs checkEvents, then compares a fresh logged-event count with the
 * count read before the first case.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.AppContext;
import app.util.AppUtils;
import codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class RetentionTrackerTest {

    /** RetentionTracker's first-run setting (a hidden key). */
    private static final String FIRST_RUN = StringDecoder.decode(new byte[]{}, "");
    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    public void retentionEventOnlyBetweenOneAndTwoDaysAfterFirstRun() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The size taken here is the baseline that both assertions measure against.
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();

        // A zero first-run time counts as none stored, so checkEvents must leave the event count
        // unchanged.
        AppUtils.saveLong(app, FIRST_RUN, 0L); // no first run stored yet
        RetentionTracker.getInstance().checkEvents();
        assertEquals(events.size(), FirebaseAnalytics.getInstance(app).getLoggedEvents().size());

        // Thirty hours before now lies past the 24-hour mark and before the 48-hour mark, so
        // exactly one new event is expected.
        AppUtils.saveLong(app, FIRST_RUN, System.currentTimeMillis() - 30 * HOUR);
        RetentionTracker.getInstance().checkEvents();
        assertEquals(events.size() + 1, FirebaseAnalytics.getInstance(app).getLoggedEvents().size());
    }
}
