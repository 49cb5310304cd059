/*
 * Exposes the bidding interstitial held by MiscBiddingInterstitialCtrl as a FullScreenAd, reading
 * price and readiness from that controller and showing through it. Readiness and showing are both
 * gated on isBiddingMisc, while getPrice asks the controller without that check. No listener is
 * registered here.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenAd;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscBiddingInterstitialCtrl;

public class MiscBiddingInterstitial extends FullScreenAd {

    public MiscBiddingInterstitial(Context context, String source) {
        super(context, source);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public double getPrice() {
        return MiscBiddingInterstitialCtrl.getInstance().getPrice();
    }

    @Override
    public boolean isReady() {
        // Both flags must hold. If bidding is off, the readiness query is skipped by
        // short-circuit.
        return MiscBiddingInterstitialCtrl.getInstance().isBiddingMisc() && MiscBiddingInterstitialCtrl.getInstance().isVideoReady();
    }

    @Override
    public void show(Activity activity, String source) {
        setAdSource(source);
        // With bidding off, show only records the source and displays nothing, so callers should
        // check isReady first.
        if(MiscBiddingInterstitialCtrl.getInstance().isBiddingMisc()) {
            MiscBiddingInterstitialCtrl.getInstance().showVideoAd(activity, source);
        }
    }

}
