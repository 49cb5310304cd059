package ads;

import android.app.Activity;
import android.content.Context;

import app.ads.callback.AdCallback2;

public abstract class CardAd extends AdSlot {
    private AdCallback2 listener;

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

    public void setListener(AdCallback2 listener) {
        this.listener = listener;
    }

    public AdCallback2 getListener() {
        return listener;
    }
}
