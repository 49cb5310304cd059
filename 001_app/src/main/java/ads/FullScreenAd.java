/*
 * Adds to AdBase an abstract full-screen show and readiness check, a price and a listener. It keys
 * the persisted load count by a static prefix plus placement.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import codec.StringDecoder;

public abstract class FullScreenAd extends AdBase {
    private FullScreenAdListener listener;
    public abstract void show(Activity activity, String unitId);
    public abstract boolean isReady();

    private static String storageKeyPrefix = StringDecoder.decode(new byte[]{}, "");
    private double price;


    public FullScreenAd(Context context, String placement) {
        super(context, placement);
        setMetadata(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    String getStorageKey() {
        // The prefix is static, so it is already set when AdBase's constructor calls this, before
        // instance fields exist.
        return storageKeyPrefix + placement;
    }

    /**
     * Available only when the ad is ready and canLoadNow reports no cap reached; catch-up mode
     * leaves out the show cap.
     */
    public boolean isAvailable(boolean isCatchUpMode) {
        return isReady() && !canLoadNow(isCatchUpMode);
    }


    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    public FullScreenAdListener getListener() {
        return listener;
    }
}
