/*
 * Adapts the waterfall splash held by MiscSplashWaterfallCtrl to ValueAd. Availability, price and
 * showing all depend on isWaterfallMisc. The constructor gives the controller splashListener,
 * which records a show on load and relays load, failure, click and close events to this adapter's
 * listener. Because a show is recorded on each load, hasAd's load-limit check counts those loads.
 */
package app.adapters;

import android.content.Context;

import ads.ValueAd;
import ads.ValueAdListener;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscSplashWaterfallCtrl;

public class MiscSplashWaterfall extends ValueAd {
    public MiscSplashWaterfall(Context context, String source) {
        super(context, source);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        MiscSplashWaterfallCtrl.getInstance().setSplashListener(splashListener);
    }

    @Override
    public boolean hasAd() {
        // All three must hold: waterfall mode, a ready splash, and the base-class load limit not
        // yet reached. Evaluation stops at the first false value.
        return MiscSplashWaterfallCtrl.getInstance().isWaterfallMisc() && MiscSplashWaterfallCtrl.getInstance().isSplashReady() && !hasReachedLoadLimit();
    }

    @Override
    public double getPrice() {
        if(MiscSplashWaterfallCtrl.getInstance().isWaterfallMisc()){
            return MiscSplashWaterfallCtrl.getInstance().getPrice();
        }
        // Outside waterfall mode the base ValueAd price is used instead of the controller's.
        return super.getPrice();
    }

    @Override
    public void show() {
        // No ad source is set here, and outside waterfall mode the call does nothing.
        if(MiscSplashWaterfallCtrl.getInstance().isWaterfallMisc()) {
            MiscSplashWaterfallCtrl.getInstance().showSplashAd();
        }
    }

    private ValueAdListener splashListener = new ValueAdListener() {
        @Override
        public void onAdLoaded(ValueAd valueAdapter) {
            // The show is counted before listeners are notified, so hasAd reflects it immediately.
            recordShow();
            if (getListener() != null)
                getListener().onAdLoaded(MiscSplashWaterfall.this);
        }

        @Override
        public void onAdLoadFailed(ValueAd valueAdapter) {
            if (getListener() != null)
                getListener().onAdLoadFailed(MiscSplashWaterfall.this);
        }

        @Override
        public void onAdClicked(ValueAd valueAdapter) {
            if (getListener() != null)
                getListener().onAdClicked(MiscSplashWaterfall.this);
        }

        @Override
        public void onAdClosed(ValueAd valueAdapter) {
            if (getListener() != null)
                getListener().onAdClosed(MiscSplashWaterfall.this);
        }
    };
}
