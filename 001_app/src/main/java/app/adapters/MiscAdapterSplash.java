/*
 * Wraps the MiscAdapterSplashCtrl singleton as a ValueAd. A listener field bridges controller
 * events to this ad's listener, and hasAd, getPrice and show ask the controller directly.
 */
package app.adapters;

import android.content.Context;

import ads.ValueAd;
import ads.ValueAdListener;
import codec.StringDecoder;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterSplashCtrl;

public class MiscAdapterSplash extends ValueAd {

    /**
     * Created as a field initializer, so it already exists when the constructor body passes it to
     * the controller. Each callback first copies the reporting ad's network name, then forwards
     * the event with this wrapper as the ad.
     */
    private ValueAdListener splashListener = new ValueAdListener() {
        @Override
        public void onAdLoaded(ValueAd ad) {
            setNetworkName(ad.getNetworkName());
            recordShow();
            if (getListener() != null) {
                getListener().onAdLoaded(MiscAdapterSplash.this);
            }
        }

        @Override
        public void onAdLoadFailed(ValueAd ad) {
            setNetworkName(ad.getNetworkName());
            if (getListener() != null) {
                getListener().onAdLoadFailed(MiscAdapterSplash.this);
            }
        }

        @Override
        public void onAdClicked(ValueAd ad) {
            setNetworkName(ad.getNetworkName());
            if (getListener() != null) {
                getListener().onAdClicked(MiscAdapterSplash.this);
            }
        }

        @Override
        public void onAdClosed(ValueAd ad) {
            setNetworkName(ad.getNetworkName());
            if (getListener() != null) {
                getListener().onAdClosed(MiscAdapterSplash.this);
            }
        }
    };

    public MiscAdapterSplash(Context context, String key) {
        super(context, key);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        MiscAdapterSplashCtrl.getInstance().setSplashListener(splashListener);
    }

    /**
     * Kept separate from construction: the listener is set in the constructor, while the
     * controller's SDK start waits for this call.
     */
    public void initSdk() {
        MiscAdapterSplashCtrl.getInstance().initMiscSplashSdk();
    }

    @Override
    public boolean hasAd() {
        return MiscAdapterSplashCtrl.getInstance().isSplashReady();
    }

    @Override
    public double getPrice() {
        // The price is read from the controller on each call rather than stored here.
        return MiscAdapterSplashCtrl.getInstance().getPrice();
    }

    @Override
    public void show() {
        MiscAdapterSplashCtrl.getInstance().showSplash();
    }

}
