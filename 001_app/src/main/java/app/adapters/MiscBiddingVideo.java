/*
 * Exposes the bidding rewarded video held by MiscBiddingVideoCtrl as a VideoAd, with price read
 * from that controller. Readiness and showing depend on isBiddingMisc. No listener is installed,
 * so this class does not itself relay events.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.VideoAd;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscBiddingVideoCtrl;

public class MiscBiddingVideo extends VideoAd {

    public MiscBiddingVideo(Context context, String source) {
        super(context, source);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public double getPrice() {
        return MiscBiddingVideoCtrl.getInstance().getPrice();
    }

    @Override
    public void show(Activity activity, String source) {
        setAdSource(source);
        // With bidding off, only the source is recorded and no video is shown.
        if(MiscBiddingVideoCtrl.getInstance().isBiddingMisc()) {
            MiscBiddingVideoCtrl.getInstance().showVideoAd(activity, source);
        }
    }

    @Override
    public boolean isReady() {
        // Short-circuits, so video readiness is queried only while bidding is on.
        return MiscBiddingVideoCtrl.getInstance().isBiddingMisc() && MiscBiddingVideoCtrl.getInstance().isVideoReady();
    }
}
