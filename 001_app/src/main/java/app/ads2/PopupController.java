/*
 * Wraps a ChartDialog for one ad and forwards its close, click and dismiss callbacks to a single
 * replaceable PopupListener. PopupAd attaches its listener, opens the dialog with show and calls
 * release on teardown. After release the dialog is null, so show, pause and hide do nothing.
 */
package app.ads2;

import android.app.Activity;

import app.dialog.ChartDialog;

import com.sdk.chartboost.Libraries.Model.ChartBoostLinearLayout;

import java.lang.ref.WeakReference;

public class PopupController {

    /**
     * Held only weakly, so this reference alone does not keep the activity from being collected.
     */
    private WeakReference<Activity> activityRef;
    private ChartDialog dialog;
    private PopupListener listener;

    public interface PopupListener {
        void onClick();
        void onClose();
        void onDismiss();
    }

    public PopupController(Activity activity, AdData adData) {
        if (this.dialog == null) {
            this.activityRef = new WeakReference<>(activity);
            this.dialog = new ChartDialog(activity, adData);

            this.dialog.setCallback(new ChartBoostLinearLayout.Callback() {

                @Override
                public void onClose() {
                    PopupController.this.notifyClose();
                }

                @Override
                public void onClick() {
                    PopupController.this.notifyClick();
                }

                @Override
                public void onDismiss() {
                    PopupController.this.dismissAndNotify();
                }
            });
        }
    }

    private void notifyClose() {
        // The listener is read once into a local, so the null check and the call see the same
        // object.
        final PopupListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onClose();
        }
    }


    private void notifyClick() {
        final PopupListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onClick();
        }
    }

    /**
     * Dismisses first, then tells the listener; PopupAd's listener responds by detaching itself.
     */
    private void dismissAndNotify() {
        final ChartDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        
        final PopupListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onDismiss();
        }
    }

    public void show() {
        final ChartDialog currentDialog = this.dialog;
        // Only a dialog that is not already showing is shown, reloaded and resumed, so repeated
        // calls do not reload it.
        if (currentDialog != null && !currentDialog.isShowing()) {
            this.dialog.show();
            this.dialog.reload();
            this.dialog.resume();
        }
    }

    public void pause() {
        final ChartDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.suspend();
        }
    }

    /**
     * Dismisses and stops the dialog without releasing it, so show can open it again.
     */
    public void hide() {
        final ChartDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
            this.dialog.stop();
        }
    }

    public void release() {
        // Runs while the listener is still attached, so the listener gets onDismiss before it is
        // cleared below.
        this.dismissAndNotify();

        final ChartDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.releaseCallback();
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.listener = null;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public ChartDialog getDialog() {
        return this.dialog;
    }
}
