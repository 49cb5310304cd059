/*
 * Singleton facade that forwards each call unchanged to the AdManager singleton under other names:
 * events become dialogs and banners become ads. It keeps no state and does no checking of its own,
 * except that loading the configuration is skipped on releases before Android 5.0.
 */
package bridge;

import android.app.Activity;
import android.os.Build;

import app.ads2.AdManager;

public class Manager {
    private Manager() {
    }

    private static final Manager INSTANCE = new Manager();

    public static Manager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String eventName) {
        AdManager.getInstance().showDialog(eventName);
    }

    public void addListener(final Listener listener) {
        AdManager.getInstance().setListener(listener);
    }

    /**
     * All six arguments are passed on in the same order, with no validation.
     */
    public void showBanner(final Activity activity, String adUnitId, final int position, final int color, final int width, final int height) {
        AdManager.getInstance().showAd(activity, adUnitId, position, color, width, height);
    }

    public void hideBanner(String intId) {
        AdManager.getInstance().closeAd(intId);
    }

    public void cancelEvent(String s) {
        AdManager.getInstance().hideDialog(s);
    }

    /**
     * On releases before Lollipop (API 21) this returns without doing anything.
     */
    public void applyOnLollipop(String id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        AdManager.getInstance().loadConfig(id);
    }
}
