/*
 * Base for full-screen interstitial slots. The constructor fills the network name and extra info
 * from decoded values, and subclasses implement loadAd and showAd against an ad manager.
 * rewardGranted is a public flag that subclasses reset or set around a show.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import codec.StringDecoder;

public abstract class InterstitialAd extends AdSlot {
    public boolean rewardGranted = false;
    private AdSlotListener listener;
    
    public InterstitialAd(Context context, String adUnitId) {
        super(context, adUnitId);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        setExtraInfo(StringDecoder.decode(new byte[]{}, ""));
    }
    
    public AdSlotListener getListener() {
        return listener;
    }

    public boolean needsLoad() {
        return !canLoad();
    }

    public abstract boolean showAd(Activity activity, String unitId);

    public abstract boolean loadAd(String unitId);

    public void setListener(AdSlotListener listener) {
        this.listener = listener;
    }
}
