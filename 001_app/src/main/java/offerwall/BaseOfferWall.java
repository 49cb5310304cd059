/*
 * Keeps one dialog tied to the current top activity and shows or dismisses it, while subclasses
 * supply the content through updateContent and prepareContent. showDialog asks DialogFactory for a
 * new dialog when none exists or its owner is not the current top activity. dismissDialog acts
 * only on a dialog that is showing.
 */
package offerwall;

import android.app.Dialog;

import app.config.AppContext;
import codec.StringDecoder;
import dialog.DialogFactory;

public abstract class BaseOfferWall {
    public static String tag = "OfferWallBase";
    private Dialog dialog;

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
    }

    public void dismissDialog() {
        Dialog dlg = dialog;
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    public void showDialog() {
        try {
            if (AppContext.getTopActivity() == null) return;
            // A finishing or destroyed activity cannot host a new window, so showing is skipped,
            // and any exception from the steps below is printed and swallowed.
            if (AppContext.getTopActivity().isFinishing() || AppContext.getTopActivity().isDestroyed()) return;
            if (dialog == null || dialog.getOwnerActivity() != AppContext.getTopActivity()) {
                dialog = DialogFactory.create(AppContext.getTopActivity());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void updateContent();

    public abstract void prepareContent();
}
