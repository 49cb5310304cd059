/*
 * Presents an interstitial run by the MiscAdapterInterstitialCtrl singleton as a FullScreenAd, and
 * forwards readiness, price, showing and auction win and loss reports straight to that controller.
 * The constructor hands the controller the interstitialListener field. That listener relays load,
 * show and close events to this adapter's listener with the adapter itself as the source, each
 * time copying the network name of the ad the controller reports. initSdk starts the controller's
 * SDK and is not called from the constructor, so the owner of the adapter decides when it runs.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenAd;
import ads.FullScreenAdListener;
import app.adjust.AttributionTracker;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterInterstitialCtrl;

public class MiscAdapterInterstitial extends FullScreenAd {
    public MiscAdapterInterstitial(Context context, String placementId) {
        super(context, placementId);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        // interstitialListener is set by a field initializer, which Java runs after super returns
        // and before this line, so the reference handed to the controller is already non-null.
        MiscAdapterInterstitialCtrl.getInstance().setInterstitialAdList(interstitialListener);
    }

    /**
     * Reports a lost auction with its price and auction id; adRate is passed through unchanged.
     */
    public void reportLoss(double price, String auctionId, int adRate){
        MiscAdapterInterstitialCtrl.getInstance().notifyLoss(price, auctionId, adRate);
    }

    public void initSdk(){
        MiscAdapterInterstitialCtrl.getInstance().initMiscInterstitialSdk();
    }

    @Override
    public double getPrice() {
        return MiscAdapterInterstitialCtrl.getInstance().getPrice();
    }

    @Override
    public boolean isReady() {
        return MiscAdapterInterstitialCtrl.getInstance().isInterstitialReady();
    }

    @Override
    public void show(Activity activity, String source) {
        setAdSource(source);
        // The controller's rewarded-interstitial show method is the one used for this interstitial
        // adapter.
        MiscAdapterInterstitialCtrl.getInstance().showRewardedInterstitial(activity, source);
    }

    /**
     * Unlike reportLoss, a win report carries no rate.
     */
    public void reportWin(double microValue, String adSource) {
        MiscAdapterInterstitialCtrl.getInstance().notifyWin(microValue, adSource);
    }

    FullScreenAdListener interstitialListener = new FullScreenAdListener() {
        @Override
        public void onAdLoaded(FullScreenAd interstitialAdapter) {
            // Replaces the decoded default name from the constructor with the name of the ad that
            // actually loaded.
            setNetworkName(interstitialAdapter.getNetworkName());
            recordShow();
            if(getListener()!= null){
                getListener().onAdLoaded(MiscAdapterInterstitial.this);
            }

            // The attribution event is sent only after listeners hear of the load. Any exception
            // from the tracker is printed and swallowed, so a tracking failure cannot break the
            // load callback.
            String eventName = StringDecoder.decode(new byte[]{}, "");
            try {
                AttributionTracker.trackKeyedEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdShown(FullScreenAd interstitialAdapter) {
            setNetworkName(interstitialAdapter.getNetworkName());
            if(getListener()!= null){
                getListener().onAdShown(MiscAdapterInterstitial.this);
            }
        }

        @Override
        public void onAdClosed(FullScreenAd interstitialAdapter) {
            setNetworkName(interstitialAdapter.getNetworkName());
            if(getListener()!= null){
                getListener().onAdClosed(MiscAdapterInterstitial.this);
            }
        }
    };
}
