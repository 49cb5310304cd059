/*
 * Shows a NoticeDialog over the activity known to AppLifecycle, then checks that the dialog shows
 * its message and that the positive button opens the notice URL as a started activity.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;

import app.bridge.AppLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Test
    public void noticeOnTopActivityOpensItsUrlFromTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate followed by setting ready directly puts AppLifecycle in the state in which show
        // can use this activity as host.
        AppLifecycle.getInstance().onCreate(activity, null);
        AppLifecycle.getInstance().ready = true;

        NoticeDialog.getInstance().show("Maintenance tonight", false, null, "https://example.com/notice");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Maintenance tonight", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The URL launch may be posted to the main looper, and idling runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Uri.parse("https://example.com/notice"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
