/*
 * Static helpers that ask SdkFacade to show rewarded, banner and interstitial ads for an Activity.
 * Each show runs inside a Runnable posted to AppContext's main handler, so it executes later on
 * that handler's thread rather than in the caller's. The interstitial path first applies a random
 * chance and a minimum interval taken from AppSettings. displayRewardedAdImmediate checks
 * readiness synchronously so that it can tell its caller whether a show was scheduled.
 */
package app.bridge;

import android.app.Activity;

import java.util.Date;

import app.ads.MediationAdManager;
import app.config.AppContext;
import app.launcher.AppSettings;
import codec.StringDecoder;
import sdk.core.SdkFacade;
import app.util.AppUtils;

public class ActivityActions {
    private static String tag = StringDecoder.decode(new byte[]{}, "");

    public static void displayRewardedVideoAd(final Activity activity, final String placement){
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showVideoAd(activity,placement);
            }
        });
    }

    /**
     * The position argument is passed straight to showSplashWithDelay; nothing here checks its
     * range.
     */
    public static void displayBannerAd(final Activity activity,final int position){
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showSplashWithDelay(activity,position);
            }
        });
    }

    public static void displayInterstitialAd(final Activity activity, final String placement){
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // Both gates run inside the posted Runnable, so they use the settings and
                // last-show time at execution time, not at the moment of the call.
                boolean allowed = AppUtils.rollChance(AppSettings.getInstance().getInterstitialChance());
                if (!allowed){
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }

                // skip when the previous show is more recent than the configured interval in seconds
                long lastShow = new Date().getTime()- MediationAdManager.getInstance().getLastTimestamp();
                // Interval seconds are scaled to milliseconds as a float; with an interval of 30
                // and a last show 12,000 ms ago, 12000 < 30000.0 so nothing is shown, while 31,000
                // ms would pass.
                if  (lastShow < AppSettings.getInstance().getInterstitialInterval() * 1000.0F){
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }

                SdkFacade.getInstance().showSplash(activity,placement);
            }
        });

    }



    /**
     * The event is tracked and readiness checked on the calling thread; a true result means a show
     * was queued on the main handler, not that it has already appeared.
     */
    public static boolean displayRewardedAdImmediate(final Activity activity, final String placement){
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().trackEvent(placement);
        boolean ready = SdkFacade.getInstance().isRewardedReady(placement);
        if(ready){
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().showRewardedAd(activity,placement);
                }
            });
        }
        return ready;
    }



}
