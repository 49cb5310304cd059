/*
 * Wraps one MaxAdView, forwarding each ad event to an optional client listener and reporting
 * displays, clicks and paid revenue through AdRevenueTracker. The constructor installs both SDK
 * callbacks once, and setAdListener and setRevenueListener only swap the fields those callbacks
 * read, so a listener can be set or cleared at any time. Refresh follows attachment: the
 * autoRefresh flag records the last start or stop, and each loaded ad checks again whether the
 * view has a parent. Callers add the view with addToLayout, call load, and finish with destroy.
 */
package ads.revenue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import codec.StringDecoder;

public class MaxBannerWrapper {

    private MaxAdView adView = null;
    /**
     * Mirrors the last startRefresh or stopRefresh call; onAdLoaded reads it so it restarts
     * refresh only when the flag says it is off.
     */
    private boolean autoRefresh = true;
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    public MaxBannerWrapper(String key, Activity activity) {
        adView = new MaxAdView(key, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdClicked(ad);

                // Reported after the client listener has run, so a listener that throws also stops
                // this report.
                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdCollapsed(ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null)
                    adListener.onAdDisplayFailed(ad, error);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdDisplayed(ad);

                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdExpanded(ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdHidden(ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null)
                    adListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Keep refreshing only while the banner is attached to a layout
                if (!isAdAttached())
                    stopRefresh();
                else if (!autoRefresh)
                    startRefresh();

                if (adListener != null)
                    adListener.onAdLoaded(ad);
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Tracking runs before the client listener and the log call, so it still happens
                // if the listener throws.
                AdRevenueTracker.trackAdRevenue(ad);

                if (revenueListener != null)
                    revenueListener.onAdRevenuePaid(ad);

                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    private boolean isAdAttached() {
        if (adView == null)
            return false;

        // Any exception from getParent counts as detached rather than escaping into the SDK
        // callback.
        try { return adView.getParent() != null; } catch (Exception e) { }

        return false;
    }

    public void resume() { }

    public void startRefresh() {
        if (adView == null)
            return;

        adView.startAutoRefresh();
        autoRefresh = true;
    }

    public View getView() {
        return adView;
    }

    public void load() {
        if (adView == null)
            return;

        adView.loadAd();
    }

    public void stopRefresh() {
        if (adView == null)
            return;

        adView.stopAutoRefresh();
        autoRefresh = false;
    }

    public void addToLayout(FrameLayout container, int w, int h) {
        // Android's addView throws IllegalStateException if the banner already has a parent, so
        // remove it from any earlier container first; w and h may be pixel sizes or the
        // LayoutParams MATCH_PARENT and WRAP_CONTENT constants.
        container.addView(adView, new FrameLayout.LayoutParams(w, h));
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }

    public ViewParent getAdParent() {
        return adView.getParent();
    }

    public void destroy() {
        // Refresh stops before the view is detached and destroyed; a parent that is not a
        // ViewGroup makes the cast throw, which is swallowed so adView.destroy still runs.
        stopRefresh();

        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception e) {

            }
            adView.destroy();
        }
    }
}
