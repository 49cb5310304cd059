package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MaskOverlayTest {

    @Test
    public void maskCoversTheContainerUntilDismissedAndFadedOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        MaskOverlay.getInstance().showIn(activity, container);
        assertEquals(1, container.getChildCount());

        MaskOverlay.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void dismissedMaskLetsItsActivityGo() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
        MaskOverlay.getInstance().showIn(controller.get(), container);
        MaskOverlay.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        WeakReference<Activity> activity = new WeakReference<>(controller.get());
        controller.pause().stop().destroy();
        controller = null;
        container = null;
        for (int i = 0; i < 10 && activity.get() != null; i++) {
            System.gc();
        }
        assertNull(activity.get());
    }
}
