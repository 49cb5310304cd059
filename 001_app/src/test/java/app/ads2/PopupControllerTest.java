/*
 * Drives PopupController through its dialog: show opens a dialog whose content root holds a
 * ChartBoostLinearLayout with a WebView loaded from the ad URL. The first test clicks the box's
 * first child and expects the listener to get close and then dismiss, with no click, and the
 * dialog hidden. The second checks that the page is resumed when shown and paused only once pause
 * is called.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.sdk.chartboost.Libraries.Model.ChartBoostLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupControllerTest {

    @Test
    public void boxDialogShowsAdPageAndCloseIconClosesThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData ad = new AdData();
        ad.url = "https://box.example/ad";
        PopupController controller = new PopupController(activity, ad);
        // Calls are recorded in order, so the assertion checks both which callbacks fired and
        // their sequence.
        final List<String> calls = new ArrayList<>();
        controller.setListener(new PopupController.PopupListener() {
            public void onClick() { calls.add("click"); }
            public void onClose() { calls.add("close"); }
            public void onDismiss() { calls.add("dismiss"); }
        });

        controller.show();
        assertTrue(controller.getDialog().isShowing());
        ViewGroup content = controller.getDialog().findViewById(android.R.id.content);
        // The test relies on the box being the content root's first child and on its close icon
        // being the box's first child.
        ChartBoostLinearLayout box = (ChartBoostLinearLayout) content.getChildAt(0);
        assertEquals(ad.url, shadowOf(box.getWebView()).getLastLoadedUrl());

        box.getChildAt(0).performClick();
        // The close icon must not report a click: only close and then dismiss, in that order.
        assertEquals(Arrays.asList("close", "dismiss"), calls);
        assertFalse(controller.getDialog().isShowing());
    }

    @Test
    public void shownDialogRunsItsPageUntilTheHostPauses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty AdData is enough here, because only the WebView's lifecycle is checked.
        PopupController controller = new PopupController(activity, new AdData());

        controller.show();
        ViewGroup content = controller.getDialog().findViewById(android.R.id.content);
        ShadowWebView page = shadowOf(((ChartBoostLinearLayout) content.getChildAt(0)).getWebView());
        assertTrue(page.wasOnResumeCalled());
        assertFalse(page.wasOnPauseCalled());

        // pause is the host-pause hook, and it must pass the pause on to the page.
        controller.pause();
        assertTrue(page.wasOnPauseCalled());
    }
}
