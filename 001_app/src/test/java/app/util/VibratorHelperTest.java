/*
 * Checks that VibratorHelper turns a JSON array of timings into a vibration pattern on the device
 * vibrator. The test first makes the application context answer the helper's service lookup with
 * Robolectric's vibrator. It then reads the pattern, the repeat index and the vibrating state back
 * from that vibrator's shadow.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class VibratorHelperTest {

    @Test
    public void jsonPatternVibratesTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // the helper asks for its service under a hidden name, which the stand-in decoder gives as ""
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        // Registering on the base context is what makes the lookup through the application return
        // this same vibrator, so the shadow reads below see the helper's call.
        base.setSystemService("", vibrator);

        // The array mixes numbers and a numeric string, and the expected pattern shows both are
        // read as longs, so "80" becomes 80. A repeat of -1 means the pattern plays once.
        VibratorHelper.vibratePatternFromJson(app, "{\"\": [0, 120, \"80\", 200]}", -1);

        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{0, 120, 80, 200}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());

        // A fractional timing is cut to its whole part: 90.5 gives 90, not 91.
        VibratorHelper.vibratePatternFromJson(app, "{\"\": [0, 90.5, 200]}", -1);
        assertArrayEquals(new long[]{0, 90, 200}, shadowOf(vibrator).getPattern());
    }
}
