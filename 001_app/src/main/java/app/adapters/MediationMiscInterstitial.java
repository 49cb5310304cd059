/*
 * Wraps MediationMiscSdk's static interstitial as a FullScreenAd. The constructor installs a
 * listener that copies the reporting ad's network name onto this wrapper and forwards each event
 * with the wrapper as the ad. isReady and show call the SDK directly.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenAd;
import ads.FullScreenAdListener;
import app.adjust.AttributionTracker;
import codec.StringDecoder;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.MediationMiscSdk;

public class MediationMiscInterstitial extends FullScreenAd {

    public MediationMiscInterstitial(Context ctx, String key) {
        super(ctx, key);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        MediationMiscSdk.setMiscInterstitialAdListener(new FullScreenAdListener() {
            @Override
            public void onAdLoaded(FullScreenAd ad) {
                setNetworkName(ad.getNetworkName());
                // recordShow runs when the ad loads, before the listener hears of it.
                recordShow();
                if (getListener() != null) {
                    getListener().onAdLoaded(MediationMiscInterstitial.this);
                }

                String key = StringDecoder.decode(new byte[]{}, "");
                // The tracking call is wrapped so an exception is printed rather than escaping the
                // SDK callback; the listener has already been notified by then.
                try {
                    AttributionTracker.trackKeyedEvent(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(FullScreenAd ad) {
                setNetworkName(ad.getNetworkName());
                if (getListener() != null) {
                    getListener().onAdShown(MediationMiscInterstitial.this);
                }
            }

            @Override
            public void onAdClosed(FullScreenAd ad) {
                setNetworkName(ad.getNetworkName());
                if (getListener() != null) {
                    getListener().onAdClosed(MediationMiscInterstitial.this);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // False once the load limit is reached, even if the SDK has an ad.
        return !hasReachedLoadLimit() && MediationMiscSdk.hasInterstitialAd("");
    }

    @Override
    public void show(Activity act, String key) {
        setAdSource(key);
        MediationMiscSdk.showInterstitialAd(act, key);
    }
}
