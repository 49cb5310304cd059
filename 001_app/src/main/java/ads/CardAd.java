/*
 * Base for positioned ads: subclasses supply showAt and destroy, show simply forwards to showAt,
 * and load only resets the impression count kept by AdSlot. The listener is stored here for
 * subclasses to notify, and needsLoad is the negation of canLoad.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import app.ads.callback.AdPlacementCallback;

public abstract class CardAd extends AdSlot {
    private AdPlacementCallback listener;

    public CardAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public abstract void showAt(Activity activity, int position);

    public abstract void destroy();

    public void show(Activity activity, int position) {
        showAt(activity, position);
    }

    public boolean needsLoad() {
        return !canLoad();
    }

    public void load() {
        resetImpressions();
    }

    public void setListener(AdPlacementCallback listener) {
        this.listener = listener;
    }

    public AdPlacementCallback getListener() {
        return listener;
    }
}
