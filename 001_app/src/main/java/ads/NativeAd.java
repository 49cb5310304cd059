/*
 * Base for slots shown without arguments, such as app-open ads: subclasses supply show and
 * isReady, and needsLoad is the negation of AdSlot's canLoad.
 */
package ads;

import android.content.Context;

public abstract class NativeAd extends AdSlot {
    private AdSourceListener listener;

    public NativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public abstract void show();

    public abstract boolean isReady();

    public boolean needsLoad() {
        return !canLoad();
    }

    public void setListener(AdSourceListener listener) {
        this.listener = listener;
    }

    public AdSourceListener getListener() {
        return listener;
    }
}
