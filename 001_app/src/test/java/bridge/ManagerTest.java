/*
 * Drives the bridge Manager end to end on a Robolectric activity: a listener is added, a config
 * naming one ad is applied, and a banner for that ad is shown, clicked and hidden. The checks read
 * the popup window's position, the title text in its second child, the order of listener events,
 * and whether each event payload parses as a JSON object. The test runs with the Ellipsize shadow
 * from HiddenNames in place.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import codec.HiddenNames;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenNames.Ellipsize.class)
public class ManagerTest {

    @Test
    public void popupShownAtPositionWithTitleIsClickedAndClosedWithListenerEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        final List<String> payloads = new ArrayList<>();
        // Manager is a singleton, so this listener stays registered after the test. Events and
        // payloads are recorded in arrival order for the checks at the end.
        Manager.getInstance().addListener(new Listener() {
            public void onStart(String s) { events.add("start"); payloads.add(s); }
            public void onStop(String s) { events.add("stop"); payloads.add(s); }
            public void onError(String s) { events.add("error"); payloads.add(s); }
            public void onFinish(String s) { events.add("finish"); payloads.add(s); }
            public void onClick(String s) { events.add("click"); payloads.add(s); }
        });
        // The config's hidden keys all read "" under the decoder stand-in: every field of the ad is "ad1".
        Manager.getInstance().applyOnLollipop("{\"\":{\"\":[{\"\":\"ad1\"}]}}");
        // The first two numbers after the id come back below as the popup window's x and y.
        Manager.getInstance().showBanner(activity, "ad1", 10, 20, 300, 200);

        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The root of the content view holds the popup's WindowManager layout params, which carry
        // its on-screen offset.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(10, at.x);
        assertEquals(20, at.y);
        ViewGroup view = (ViewGroup) popup.getContentView();
        assertEquals("ad1", ((TextView) view.getChildAt(1)).getText().toString());

        // Clicking the content view itself is what produces the click event. Hiding by id then
        // closes the popup.
        view.performClick();
        Manager.getInstance().hideBanner("ad1");
        assertFalse(popup.isShowing());
        // Only start and click are expected, so hiding the banner raises no stop or finish event
        // here.
        assertEquals(Arrays.asList("start", "click"), events);
        // Each payload must be a JSON object. The JSONObject constructor throws otherwise, which
        // fails the test.
        for (String payload : payloads) {
            new JSONObject(payload);
        }
    }
}
