package ads;

import android.app.Activity;
import android.content.Context;
import codec.StringDecoder;

public abstract class RewardedVideoAd extends AdSlot {
    private RewardedVideoListener listener;
    private VideoAd eventListener;


    public RewardedVideoAd(Context context, String placement) {
        super(context, placement);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
    }

    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void setEventListener(VideoAd listener) {
        this.eventListener = listener;
    }

    public RewardedVideoListener getListener() {
        return listener;
    }

    public VideoAd getEventListener() {
        return eventListener;
    }

    public boolean needsLoad() {
        return !canLoad();
    }

    public abstract boolean showAd(Activity activity, String unitId);

    

    public abstract boolean loadAd(String unitId);
}
