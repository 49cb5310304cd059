/* Stand-in for the misc mediation SDK's in-house bidding video controller: no bidding configured. */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import android.app.Activity;

public class MiscBiddingVideoCtrl extends MiscCtrl {
    private static final MiscBiddingVideoCtrl INSTANCE = new MiscBiddingVideoCtrl();

    public static MiscBiddingVideoCtrl getInstance() { return INSTANCE; }

    public boolean isBiddingMisc() { return initialized; }

    public boolean isVideoReady() { return ready; }

    public void showVideoAd(Activity activity, String placement) { show(); }
}
