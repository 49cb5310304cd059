/*
 * Adapts the splash ad held by MiscBiddingSplashCtrl to the ValueAd API used for value-ranked
 * placements. The constructor registers splashListener with the controller. That listener forwards
 * load, load-failure, click and close events to this adapter's listener with the adapter as the
 * source. hasAd and show are gated on isBiddingMisc, and getPrice reads the controller's price
 * without that check.
 */
package app.adapters;

import android.content.Context;

import ads.ValueAd;
import ads.ValueAdListener;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscBiddingSplashCtrl;

public class MiscBiddingSplash extends ValueAd {

    public MiscBiddingSplash(Context context, String source) {
        super(context, source);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        // splashListener is initialized before the constructor body runs, so registering here
        // passes a built listener.
        registerListener();
    }

    private void registerListener(){
        MiscBiddingSplashCtrl.getInstance().setOutSplashAdListener(splashListener);
    }

    @Override
    public boolean hasAd() {
        // Both the bidding flag and splash readiness must be true; the readiness query is skipped
        // when bidding is off.
        return MiscBiddingSplashCtrl.getInstance().isBiddingMisc() && MiscBiddingSplashCtrl.getInstance().isSplashReady();
    }

    @Override
    public double getPrice() {
        return MiscBiddingSplashCtrl.getInstance().getPrice();
    }

    @Override
    public void show() {
        // show takes no source argument, so the adapter's source is set from a literal instead of
        // a caller value.
        setAdSource("");
        if(MiscBiddingSplashCtrl.getInstance().isBiddingMisc()) {
            MiscBiddingSplashCtrl.getInstance().showSplashAd();
        }
    }

    /**
     * Unlike the waterfall splash, loading here records no show; every callback only relays the
     * event with this adapter as the source.
     */
    private ValueAdListener splashListener = new ValueAdListener() {
        @Override
        public void onAdLoaded(ValueAd valueAdapter) {
            if (getListener() != null)
                getListener().onAdLoaded(MiscBiddingSplash.this);
        }

        @Override
        public void onAdLoadFailed(ValueAd valueAdapter) {
            if (getListener() != null)
                getListener().onAdLoadFailed(MiscBiddingSplash.this);
        }

        @Override
        public void onAdClicked(ValueAd valueAdapter) {
            if (getListener() != null)
                getListener().onAdClicked(MiscBiddingSplash.this);
        }

        @Override
        public void onAdClosed(ValueAd valueAdapter) {
            if (getListener() != null)
                getListener().onAdClosed(MiscBiddingSplash.this);
        }
    };
}
