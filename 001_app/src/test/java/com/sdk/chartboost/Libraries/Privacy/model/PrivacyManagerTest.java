/*
 * Checks that the app's start-up is held back until the privacy flag is stored, and that repeated
 * initialisation after that starts the layer only once. The Application built from the manifest
 * runs before privacy is accepted, so the test first expects no registered receivers and no stored
 * application. It then saves the flag, calls initApp twice, and counts the registered receivers by
 * class name.
 */
package com.sdk.chartboost.Libraries.Privacy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppContext;
import app.plugin.ChartBoostPlugin;
import app.util.AppUtils;
import codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

    /**
     * Collects the simple class name of every receiver registered on the app. Duplicates are kept
     * so that Collections.frequency can count repeat registrations.
     */
    private static List<String> receivers(Application app) {
        List<String> names = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            names.add(w.getBroadcastReceiver().getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void appStartWaitsForPrivacyThenStartsOnce() throws Exception {
        // The started flag lives in a singleton that outlives a single test. Resetting it by
        // reflection makes this test independent of earlier starts.
        Field started = PrivacyManager.class.getDeclaredField("started"); // static across tests
        started.setAccessible(true);
        started.set(PrivacyManager.getInstance(), false);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChartBoostAdApp);
        // the manifest's Application ran with privacy not accepted: nothing started
        assertNotSame(app, AppContext.getApplication());
        assertTrue(receivers(app).isEmpty());

        // Stores the privacy-accepted flag under the same key that the start-up code reads.
        AppUtils.saveBoolean(app, StringDecoder.decode(new byte[]{}, ""), true);
        new ChartBoostPlugin().initApp(app);
        new ChartBoostPlugin().initApp(app);
        // Once privacy is accepted, initApp stores this application in AppContext.
        assertSame(app, AppContext.getApplication());
        assertTrue(AppContext.isInitialized());
        // started once: the second call registers them no more
        assertEquals(1, Collections.frequency(receivers(app), "ChartBoostAdsReceiver"));
        assertEquals(1, Collections.frequency(receivers(app), "ChartboostFirebaseMessageReceiver"));
    }
}
