/*
 * Keeps one wrapper per ad unit key around the SDK's rewarded ad, forwarding each event to an
 * optional client listener and reporting rewards, displays, hides, clicks and paid revenue through
 * AdRevenueTracker. getInstance is the only way to create a wrapper, and the first call for a key
 * installs the SDK callbacks; later calls return that same wrapper. Setting a listener replaces
 * the one the callbacks forward to, so the most recent caller of setListener for a key receives
 * that key's events.
 */
package ads.revenue;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

public class MaxRewardedWrapper {

    private MaxRewardedAd rewardedAd ;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Entries are added on first use of a key and never removed in this class, so each wrapper
     * stays reachable for the life of the class.
     */
    private static final Map<String, MaxRewardedWrapper> instances = new HashMap<>();
    public static MaxRewardedWrapper getInstance(String key, Activity activity) {
        // Example: getInstance with key A and activity X, then key A and activity Y, returns the
        // same wrapper both times, and Y is not used.
        MaxRewardedWrapper instance = instances.get(key);
        if (instance != null)
            return instance;

        instance = new MaxRewardedWrapper(key, activity);
        instances.put(key, instance);
        return instance;
    }

    private MaxRewardedWrapper(String key, Activity activity) {
        // The SDK also hands out a shared object per key; caching wrappers by key keeps one set of
        // callbacks on it.
        rewardedAd = MaxRewardedAd.getInstance(key, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onRewardedVideoStarted(ad);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onRewardedVideoCompleted(ad);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (rewardedListener != null)
                    rewardedListener.onUserRewarded(ad, reward);

                // Logged only after the client has handled the reward; the started and completed
                // video events are forwarded without logging.
                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onAdLoaded(ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onAdDisplayed(ad);

                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onAdHidden(ad);
                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null)
                    rewardedListener.onAdClicked(ad);
                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (rewardedListener != null)
                    rewardedListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (rewardedListener != null)
                    rewardedListener.onAdDisplayFailed(ad, error);
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Tracking runs first, then the client revenue listener, then logAdRevenue; a
                // throw in one step skips the later steps.
                AdRevenueTracker.trackAdRevenue(ad);

                if (revenueListener != null)
                    revenueListener.onAdRevenuePaid(ad);

                AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public void show() {
        rewardedAd.showAd();
    }

    /**
     * The activity argument is ignored; s is used as the placement name.
     */
    public void showFrom(Activity activity, String s) {
        showPlacement(s);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    public void showPlacement(String placement) {
        rewardedAd.showAd(placement);
    }

    /**
     * show and showPlacement do not check this themselves, so callers should call it before
     * showing.
     */
    public boolean isReady() {
       return rewardedAd.isReady();
    }

    public void load() {
        rewardedAd.loadAd();
    }
}
