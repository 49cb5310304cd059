/*
 * Shows one ad as a non-focusable PopupWindow over an activity's content view and handles clicks
 * on it. show builds or reuses a ChartBoostRelativeLayout and wraps it in a PopupWindow placed at
 * (x, y) below the status bar. It then records an impression and reports the open to AdManager. A
 * click opens a URL or a store link, or for box ads opens a PopupController dialog looked up in
 * AdManager by ad id, and is then reported. hide tears down the view, the window and any dialog
 * controller.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sdk.chartboost.Libraries.Model.ChartBoostRelativeLayout;

import app.util.AppUtils;

import codec.StringDecoder;

public class PopupAd {

    /**
     * Must be assigned before show, because it is passed to the layout; handleClick does nothing
     * while it is null.
     */
    AdData ad;

    private PopupWindow popupWindow;
    ChartBoostRelativeLayout view;

    private Activity activity;
    PopupController popupController;
    /**
     * Optional; when it is null, onShown records no impression.
     */
    ImpressionLimiter impressionLimiter;
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Carries dialog events back: a dialog click reports the ad as exposed, a dismissal detaches
     * this listener, and a close notifies AdManager.
     */
    private final PopupController.PopupListener controllerListener = new PopupController.PopupListener() {
        @Override
        public void onClick() {
            PopupAd.this.onClosed();
        }

        @Override
        public void onDismiss() {
            PopupAd.this.popupController.setListener(null);
        }

        @Override
        public void onClose() {
            PopupAd.this.notifyClosed();
        }
    };


    /**
     * Looks up a dimension resource by decoded name; if the identifier is not found it returns 0,
     * so the popup gets no vertical offset.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
        return resourceId > 0 ? context.getResources().getDimensionPixelOffset(resourceId) : 0;
    }

    private void setupPopupWindow(Activity activity, int width, int height, ViewGroup layout) {
        // Nothing is created for a missing or finishing activity, and popupWindow stays null.
        if (activity == null || activity.isFinishing()) return;

        this.popupWindow = new PopupWindow(activity);
        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(height);
        // Without focus the activity keeps key input; the transparent drawable replaces the
        // window's default background.
        this.popupWindow.setFocusable(false);

        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setContentView(layout);
    }

    public void show(Activity activity, int width, int height, int x, int y) {
        String sb = StringDecoder.decode(new byte[]{}, "") +
                width +
                StringDecoder.decode(new byte[]{}, "") +
                height +
                StringDecoder.decode(new byte[]{}, "") +
                x +
                StringDecoder.decode(new byte[]{}, "") +
                y;

        // The popup of a finishing activity cannot be reused
        if (this.activity != null && this.activity.isFinishing()) {
            StringDecoder.decode(new byte[]{}, "");
            // hide nulls both view and popupWindow, so the steps below rebuild them for the new
            // activity.
            hide();
        }

        this.activity = activity;
        // A kept view is reused and only its images are reloaded; the size of a reused view or
        // window is not changed by new width and height.
        if (this.view == null) {
            this.view = new ChartBoostRelativeLayout(activity, this.ad, width, height);
        } else {
            this.view.reloadImages();
        }

        if (this.popupWindow == null) {
            setupPopupWindow(this.activity, width, height, this.view);
        }

        // Puts the layout back if the window has no content view.
        if (this.popupWindow != null && this.popupWindow.getContentView() == null) {
            this.popupWindow.setContentView(this.view);
        }

        StringDecoder.decode(new byte[]{}, "");

        try {
            // This guard means a repeated show on a visible popup records no extra impression and
            // no extra open report.
            if (!this.popupWindow.isShowing()) {
                ViewGroup rootView = this.activity.findViewById(android.R.id.content);
                // The status bar height shifts y down: for example, y 100 with a 72 px bar puts
                // the top edge at 172.
                this.popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.START, x, y + getStatusBarHeight(this.activity));
                this.onShown();
            }

        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, "");
            e.printStackTrace();
        }

        // Set on every call, replacing any earlier listener on the same view.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupAd.this.handleClick();
            }
        });
    }

    public void onShown() {
        if (this.impressionLimiter != null) {
            this.impressionLimiter.recordImpression();
        }
        AdManager.getInstance().reportOpen(this);
    }

    public void notifyClosed() {
        AdManager.getInstance().notifyClosed(this);
    }

    public void clearDialog() {
        if (this.popupController != null) {
            this.popupController.release();
            this.popupController = null;
        }
    }

    /**
     * Hides the dialog but keeps the controller, so showDialog can reopen it; both do nothing when
     * there is no controller.
     */
    public void dismissDialog() {
        final PopupController currentPopupController = this.popupController;
        if (currentPopupController != null) {
            currentPopupController.hide();
        }
    }

    public void showDialog() {
        final PopupController currentPopupController = this.popupController;
        if (currentPopupController != null) {
            currentPopupController.show();
        }
    }

    public String getImageUrl() {
        return this.view != null ? this.view.getImage_url() : null;
    }

    /**
     * Returns without reporting when there is no ad or the activity is gone; otherwise it acts by
     * type and then reports the click.
     */
    public void handleClick() {
        if (this.ad == null) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        if (this.activity == null || this.activity.isFinishing()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        // Each type acts only when its target is non-empty, but the click is reported to AdManager
        // either way.
        if (TextUtils.equals(this.ad.type, AdTypes.URL)) {
            if (!TextUtils.isEmpty(this.ad.url)) {
                AppUtils.openUrl(this.activity, this.ad.url);
            }

        } else if (TextUtils.equals(this.ad.type, AdTypes.STORE)) {
            if (!TextUtils.isEmpty(this.ad.packageName)) {
                AppUtils.openLink(this.activity, this.ad.packageName, this.ad.url);
            }

        } else if (TextUtils.equals(this.ad.type, AdTypes.BOX)) {
            // The first box click fetches the controller by ad id, attaches the listener and shows
            // its dialog directly. Later clicks reuse the stored controller.
            if (this.popupController == null) {
                this.popupController = (PopupController) AdManager.getInstance().getViews().get(this.ad.adId);
                if (this.popupController != null) {
                    this.popupController.setListener(this.controllerListener);
                    this.popupController.getDialog().show();
                }
            } else {
                this.popupController.show();
                if (this.popupController.getDialog() != null) {
                    this.popupController.setListener(this.controllerListener);
                }
            }
        }
        AdManager.getInstance().reportClick(this);
    }

    public void onClosed() {
        AdManager.getInstance().notifyExposed(this);
    }

    /**
     * Removes the view from its parent before dropping it, then dismisses the window and releases
     * the dialog controller. The next show rebuilds all of them.
     */
    public void hide() {
        try {
            if (this.view != null) {
                if (this.view.getParent() != null) {
                    ((ViewGroup) this.view.getParent()).removeView(this.view);
                }
                this.view = null;
            }

        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, "");
            e.printStackTrace();
        }

        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        clearDialog();
    }
}
