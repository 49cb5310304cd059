/*
 * Serves rewarded video as a VideoAd through one of two paths, chosen on each call by
 * isWaterfallMisc. When it is true, price, readiness and showing go through
 * MiscVideoWaterfallCtrl; otherwise readiness and showing go through MediationMiscSdk and the
 * price is 0. The same videoListener is registered with both, so events from either path reach
 * this adapter's listener with the network name refreshed from the reporting ad.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.VideoAd;
import ads.VideoAdListener;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.MediationMiscSdk;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscVideoWaterfallCtrl;

public class MiscVideoWaterfall extends VideoAd {
    public MiscVideoWaterfall(Context context, String source) {
        super(context, source);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        // Registering with both SDK and controller lets callbacks arrive whichever path later
        // shows the video.
        MediationMiscSdk.setMiscVideoAdListener(videoListener);
        MiscVideoWaterfallCtrl.getInstance().setVideoAdListener(videoListener);
    }

    @Override
    public double getPrice() {
        if(MiscVideoWaterfallCtrl.getInstance().isWaterfallMisc()) {
            return MiscVideoWaterfallCtrl.getInstance().getPrice();
        }
        // Outside waterfall mode no price is available, so 0 is reported.
        return 0;
    }

    @Override
    public void show(Activity activity, String source) {
        setAdSource(source);
        if(MiscVideoWaterfallCtrl.getInstance().isWaterfallMisc()){
            MiscVideoWaterfallCtrl.getInstance().showVideoAd(activity, source);
        }else{
            // Fallback path: the mediation SDK shows the video for the same source.
            MediationMiscSdk.showRewardedVideoAd(activity, source);
        }
    }

    @Override
    public boolean isReady() {
        if(MiscVideoWaterfallCtrl.getInstance().isWaterfallMisc()) {
            return MiscVideoWaterfallCtrl.getInstance().isVideoReady();
        }
        // In SDK mode readiness comes from the mediation SDK and ignores the waterfall controller.
        return MediationMiscSdk.hasRewardedVideoAd("");
    }

    VideoAdListener videoListener = new VideoAdListener() {
        @Override
        public void onAdLoaded(VideoAd valueAdapter) {
            setNetworkName(valueAdapter.getNetworkName());
            // A show is recorded when a load is reported, before listeners are told.
            recordShow();
            if(getListener()!= null){
                getListener().onAdLoaded(MiscVideoWaterfall.this);
            }
        }

        @Override
        public void onAdLoadFailed(VideoAd valueAdapter) {
            // Unlike some other adapters, a failed load still takes its network name from the
            // reporting ad.
            setNetworkName(valueAdapter.getNetworkName());

            if(getListener()!= null){
                getListener().onAdLoadFailed(MiscVideoWaterfall.this);
            }
        }

        @Override
        public void onAdShown(VideoAd valueAdapter) {
            setNetworkName(valueAdapter.getNetworkName());

            if(getListener()!= null){
                getListener().onAdShown(MiscVideoWaterfall.this);
            }
        }

        @Override
        public void onAdClosed(VideoAd valueAdapter) {
            setNetworkName(valueAdapter.getNetworkName());

            if(getListener()!= null){
                getListener().onAdClosed(MiscVideoWaterfall.this);
            }
        }
    };
}
