/*
 * Finds a view by its tag in the top activity's decor view and detaches it from its parent. The
 * removal is posted to the main looper, so dismiss can be called from any thread.
 */
package overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.chartboost.Libraries.Tracking.ActivityStack;

/**
 * Removes an overlay view, found by its tag, from the top activity's window.
 */
public class OverlayManager {
    private static final OverlayManager instance = new OverlayManager();

    public static OverlayManager getInstance() {
        return instance;
    }

    public void dismiss(final String tag) {
        if (tag == null || !ActivityStack.getInstance().hasActivities()) {
            return;
        }
        // The activity is read before posting, so the removal targets whichever activity was on
        // top when dismiss was called.
        final Activity activity = ActivityStack.getInstance().getTop();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View overlay = activity.getWindow().getDecorView().findViewWithTag(tag);
                // If no view has the tag, or its parent is not a ViewGroup, the window is left
                // unchanged.
                if (overlay != null && overlay.getParent() instanceof ViewGroup) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
            }
        });
    }
}
