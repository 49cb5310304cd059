/*
 * A dialog whose content view is one ChartBoostLinearLayout built from the activity and the ad
 * data. The callback methods set or clear the layout's callback, and reload, suspend, resume and
 * stop forward to the layout's web view.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.ads2.AdData;

import com.sdk.chartboost.Libraries.Model.ChartBoostLinearLayout;

/**
 * The dialog of a box ad: shows a {@link ChartBoostLinearLayout} for the ad.
 */
public class ChartDialog extends Dialog {
    private final ChartBoostLinearLayout layout;

    public ChartDialog(Activity activity, AdData adData) {
        super(activity);
        layout = new ChartBoostLinearLayout(activity, adData);
        setContentView(layout);
    }

    public void setCallback(ChartBoostLinearLayout.Callback callback) {
        layout.setCallback(callback);
    }

    public void releaseCallback() {
        layout.setCallback(null);
    }

    public void reload() {
        layout.getWebView().reload();
    }

    /**
     * Maps to the web view's onPause; resume calls onResume, so the two are used as a pair.
     */
    public void suspend() {
        layout.getWebView().onPause();
    }

    public void resume() {
        layout.getWebView().onResume();
    }

    public void stop() {
        layout.getWebView().stopLoading();
    }
}
