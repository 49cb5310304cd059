/*
 * Mirrors FullScreenAd for ads shown without an activity argument. hasAd takes the place of
 * isReady, and the persisted load count uses its own static prefix plus placement.
 */
package ads;

import android.content.Context;
import codec.StringDecoder;

public abstract class ValueAd extends AdBase{

    private ValueAdListener listener;
    public abstract void show() ;
    public abstract boolean hasAd();
    private double price;
    /**
     * Static so it is already set when AdBase's constructor calls getStorageKey.
     */
    private static String storageKeyPrefix = StringDecoder.decode(new byte[]{}, "");

    public ValueAd(Context context, String placement) {
        super(context, placement);
        setMetadata(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    String getStorageKey() {
        return storageKeyPrefix+placement;
    }

    public boolean isAvailable( boolean isCatchUpMode) {
        // True only when an ad is held and canLoadNow reports no cap reached.
        return hasAd() && !canLoadNow(isCatchUpMode);
    }

    public void onLoadCountChanged(int newValidLoadCount) {
        // Optional callback - does nothing by default
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public ValueAdListener getListener() {
        return listener;
    }
    public void setListener(ValueAdListener listener) {
        this.listener = listener;
    }
}
