/*
 * Base for video ads built on AdBase: subclasses supply show and isReady, and this class adds a
 * per-placement storage key, an availability test and a default price.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import codec.StringDecoder;

public abstract class VideoAd extends AdBase {
    private VideoAdListener listener;
    public abstract void show(Activity activity, String unitId);
    public abstract boolean isReady();

    private static String storageKeyPrefix = StringDecoder.decode(new byte[]{}, "");

    public VideoAd(Context context, String placement) {
        super(context, placement);
        setMetadata(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * The key is one static prefix shared by all instances followed by this ad's placement, so
     * each placement keeps its own stored state.
     */
    @Override
    String getStorageKey() {
        return storageKeyPrefix + placement;
    }

    public boolean isAvailable(boolean isCatchUpMode) {
        return isReady() && !canLoadNow(isCatchUpMode);
    }

    /**
     * Default price of 0. RevenueRewardedAdapter overrides it with its manager's revenue.
     */
    public double getPrice() {
        return 0;
    }

    public String getExtraInfo() {
        return getMetadata();
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public VideoAdListener getListener() {
        return listener;
    }
}
