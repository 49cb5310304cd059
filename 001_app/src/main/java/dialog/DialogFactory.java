/*
 * Builds a dialog whose entire content is a spinning progress bar.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Makes the waiting dialog that the offer wall shows while its content loads.
 */
public class DialogFactory {

    /**
     * The caller must show and dismiss it, because the back button cannot cancel it.
     */
    public static Dialog create(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        return dialog;
    }
}
