/*
 * Shows a single app-wide notice alert over the current top activity, with a message and an
 * optional deep link or URL target. show() returns early in several cases: if the lifecycle is not
 * ready, if an earlier notice was cancelled, if there is no live activity, or if a dialog is
 * already on screen. Otherwise it builds an AlertDialog whose positive button calls openTarget.
 * openTarget prefers the deep link, then the URL, then the app's own identifier. When flag is
 * true, both the neutral button and cancelling end the process; otherwise cancelling latches
 * dismissed on the shared singleton.
 */
package app.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.util.AppInfo;
import app.util.AppUtils;

import app.bridge.AppLifecycle;

import app.config.AppContext;

import codec.StringDecoder;

public class NoticeDialog {
    /**
     * Created eagerly and shared by every caller, so the dialog and dismissed state last for the
     * whole process.
     */
    private static final NoticeDialog instance = new NoticeDialog();
    /**
     * Holds the most recently built dialog so that a later show call can detect that it is still
     * visible.
     */
    private Dialog dialog = null;
    private AppCompatDialog compatDialog = null;

    public static NoticeDialog getInstance() {
        return instance;
    }

    // Set once the notice is cancelled without exiting; it is not shown again afterwards.
    boolean dismissed = false;

    private NoticeDialog() {}

    /**
     * Called from the positive button with the values captured by show. Any exception thrown while
     * opening, such as no activity handling the intent, is caught and printed instead of escaping
     * the click handler.
     */
    final void openTarget(Activity activity, String deepLink, String url) {
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                AppUtils.openDeepLink(activity,deepLink,EventTracker.getInstance().getDeepLinkTarget());
            } else if (!TextUtils.isEmpty(url)) {
                // Builds an intent from a decoded action and the parsed URL, then starts it from
                // the same activity that hosts the dialog.
                activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url)));
            } else {
                // Neither target given: fall back to this app's own identifier.
                AppUtils.openDeepLink(activity,AppInfo.getAppIdentifier(AppContext.getApplication()),EventTracker.getInstance().getDeepLinkTarget());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(String text, boolean flag, String deepLink, String url) {
        if (!AppLifecycle.getInstance().ready) {
            return;
        }
        if (dismissed) {
            return;
        }
        // A null or empty message is replaced by a decoded default text, so the alert always has a
        // message.
        if (TextUtils.isEmpty(text))
            text = StringDecoder.decode(new byte[]{}, "");
        final Activity activity = AppContext.getTopActivity();
        if (activity == null || activity.isDestroyed())
            return;
        // Returning here while a notice is still visible keeps repeated calls from stacking
        // several dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (compatDialog != null && compatDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);
        final String msg = text;
        builder.setMessage(msg);
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener captures deepLink and url. This compiles because show never
                // reassigns them, unlike text, which is why msg exists.
                openTarget(activity, deepLink, url);
            }
        });
        builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When flag is false, the button just closes the dialog and dismissed stays false,
                // so a later show call can display the notice again.
                if (flag) System.exit(0);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling means a back press or an outside touch. With flag false, the
                // dismissed latch makes every later show call on this singleton return early.
                if (flag) System.exit(0);
                else dismissed = true;
            }
        });
        dialog = builder.create();
        dialog.show();
    }
}
