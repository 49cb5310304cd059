/*
 * Base for rewarded slots: subclasses implement loadAd and showAd against an ad manager and report
 * their events through the RewardedVideoListener kept here.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import codec.StringDecoder;

public abstract class RewardedVideoAd extends AdSlot {
    private RewardedVideoListener listener;
    /**
     * Optional companion VideoAd. It is only stored and returned here, and stays null until
     * setVideoAd is called.
     */
    private VideoAd videoAd;


    public RewardedVideoAd(Context context, String placement) {
        super(context, placement);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
    }

    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void setVideoAd(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public RewardedVideoListener getListener() {
        return listener;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    public boolean needsLoad() {
        return !canLoad();
    }

    public abstract boolean showAd(Activity activity, String unitId);

    

    public abstract boolean loadAd(String unitId);
}
