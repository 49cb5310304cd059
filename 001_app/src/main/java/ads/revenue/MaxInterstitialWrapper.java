/*
 * Wraps one MaxInterstitialAd, created anew by each constructor call, forwarding each SDK event to
 * an optional client listener and reporting displays, hides, clicks and paid revenue through
 * AdRevenueTracker. Both SDK callbacks are installed once in the constructor and read the listener
 * fields on every event, so setListener and setRevenueListener can be called before or after load.
 * Callers load, check isReady, show, and call destroy when done.
 */
package ads.revenue;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import codec.StringDecoder;

public class MaxInterstitialWrapper {

    private MaxInterstitialAd interstitialAd ;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxInterstitialWrapper(String key, Activity activity) {
        interstitialAd = new MaxInterstitialAd(key, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null)
                    listener.onAdLoaded(ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null)
                    listener.onAdDisplayed(ad);

                // The client hears the event first; logAdRevenue then gets two decoded strings and
                // the ad.
                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null)
                    listener.onAdHidden(ad);

                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null)
                    listener.onAdClicked(ad);

                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (listener != null)
                    listener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (listener != null)
                    listener.onAdDisplayFailed(ad, error);
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Order on each payment: trackAdRevenue, then the client revenue listener, then
                // logAdRevenue; an exception in an earlier step skips the later ones.
                AdRevenueTracker.trackAdRevenue(ad);

                if (revenueListener != null)
                    revenueListener.onAdRevenuePaid(ad);

                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public void show() {
        interstitialAd.showAd();
    }

    /**
     * The activity argument is ignored; s is passed through as the placement name.
     */
    public void showFrom(Activity activity, String s) {
        showPlacement(s);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void showPlacement(String placement) {
        interstitialAd.showAd(placement);
    }

    /**
     * show and showPlacement do not test readiness themselves, so callers check this first.
     */
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void load() {
        interstitialAd.loadAd();
    }

    /**
     * Only the SDK object is destroyed; the listener fields stay set on the wrapper.
     */
    public void destroy() {
        interstitialAd.destroy();
    }
}
