package ads;

import android.app.Activity;
import android.content.Context;
import codec.StringDecoder;

public abstract class BannerAd extends AdSlot {
    private InterstitialListener listener;
    private VideoAd eventListener;


    public BannerAd(Context context, String placement) {
        super(context, placement);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setEventListener(VideoAd listener) {
        this.eventListener = listener;
    }

    public InterstitialListener getListener() {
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
