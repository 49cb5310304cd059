/*
 * Wraps RevenueRewardedAdManager as a VideoAd. The constructor registers a listener that forwards
 * display, hide, reward and click to this ad's VideoAdListener and ignores load events. Price,
 * readiness and the creative id are read from the manager on each call.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.VideoAd;
import ads2.AdListener;
import ads2.RevenueRewardedAdManager;
import codec.StringDecoder;

public class RevenueRewardedAdapter extends VideoAd {

    public RevenueRewardedAdapter(Context context, String key) {
        super(context, key);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        RevenueRewardedAdManager.getInstance().setListener(new AdListener() {
            @Override public void onLoaded(String s) { }
            @Override public void onLoadFailed(String s) { }
            @Override public void onDisplayed(String s) {
                // recordShow runs before the listener is told, so the count is already current
                // when onAdShown arrives.
                recordShow();
                if (getListener() != null) {
                    getListener().onAdShown(RevenueRewardedAdapter.this);
                }
            }
            @Override public void onHidden(String s) {
                if (getListener() != null) {
                    getListener().onAdClosed(RevenueRewardedAdapter.this);
                }
            }
            @Override public void onUserRewarded(String s) {
                if (getListener() != null) {
                    getListener().onRewarded(RevenueRewardedAdapter.this);
                }
            }
            @Override public void onClicked(String s) {
                if (getListener() != null) {
                    getListener().onAdClicked(RevenueRewardedAdapter.this);
                }
            }
        });
    }

    public String getCreativeId() {
        return RevenueRewardedAdManager.getInstance().getNetworkName();
    }

    @Override
    public double getPrice() {
        // Overrides VideoAd's default price of 0 with the manager's revenue.
        return RevenueRewardedAdManager.getInstance().getRevenue();
    }

    @Override
    public void show(Activity activity, String key) {
        setAdSource(key);
        RevenueRewardedAdManager.getInstance().showAd(activity, key);
    }

    @Override
    public boolean isReady() {
        // This readiness feeds VideoAd.isAvailable, which also requires canLoadNow to be false.
        return RevenueRewardedAdManager.getInstance().isAdReady("");
    }

}
