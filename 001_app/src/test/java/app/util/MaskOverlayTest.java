/*
 * Shows MaskOverlay over a container, checks that it adds exactly one child, and then checks that
 * dismiss removes that child once the main looper advances one second, enough time for the
 * fade-out.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MaskOverlayTest {

    @Test
    public void maskCoversTheContainerUntilDismissedAndFadedOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Setting the container as content attaches it to the activity's window before the mask is
        // shown.
        activity.setContentView(container);

        MaskOverlay.getInstance().showIn(activity, container);
        assertEquals(1, container.getChildCount());

        MaskOverlay.getInstance().dismiss();
        // Removal waits for the fade-out, so the looper's time must move forward before the child
        // count drops to zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, container.getChildCount());
    }
}
