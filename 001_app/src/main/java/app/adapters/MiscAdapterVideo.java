/*
 * Presents a rewarded video run by the MiscAdapterVideoCtrl singleton as a VideoAd, forwarding
 * price, readiness, showing and auction win and loss reports to that controller. The constructor
 * gives the controller the videoListener field. That listener relays load, load-failure, show and
 * close events to this adapter's listener, using the adapter as the source and refreshing the
 * network name from the reporting ad. initSdk starts the controller's video SDK and must be called
 * separately by whoever owns the adapter.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.VideoAd;
import ads.VideoAdListener;
import app.adjust.AttributionTracker;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterVideoCtrl;

public class MiscAdapterVideo extends VideoAd {
    public MiscAdapterVideo(Context context, String placementId) {
        super(context, placementId);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));
        // videoListener comes from a field initializer that runs right after super returns, so it
        // is already built when passed here.
        MiscAdapterVideoCtrl.getInstance().setVideoAdList(videoListener);
    }

    /**
     * Reports an auction win with the winning amount and auction id.
     */
    public void reportWin(double amount, String auctionId){
        MiscAdapterVideoCtrl.getInstance().notifyWin(amount, auctionId);
    }

    /**
     * Loss reports add an adRate that is passed through unchanged.
     */
    public void reportLoss(double amount, String auctionId, int adRate){
        MiscAdapterVideoCtrl.getInstance().notifyLoss(amount, auctionId, adRate);
    }

    public void initSdk(){
        MiscAdapterVideoCtrl.getInstance().initMiscVideoSdk();
    }

    @Override
    public double getPrice() {
        return MiscAdapterVideoCtrl.getInstance().getPrice();
    }

    @Override
    public void show(Activity activity, String source) {
        setAdSource(source);
        // The source is stored on the adapter first, then handed to the controller's
        // rewarded-video show.
        MiscAdapterVideoCtrl.getInstance().showRewardedVideo(activity, source);
    }

    @Override
    public boolean isReady() {
        return MiscAdapterVideoCtrl.getInstance().isVideoReady();
    }

    VideoAdListener videoListener = new VideoAdListener() {
        @Override
        public void onAdLoaded(VideoAd videoAdapter) {
            // The loaded ad's network name replaces the decoded default set in the constructor.
            setNetworkName(videoAdapter.getNetworkName());
            recordShow();
            if(getListener()!= null){
                getListener().onAdLoaded(MiscAdapterVideo.this);
            }

            // Attribution is tracked after listeners are told of the load; tracker exceptions are
            // printed and ignored, so they never reach the controller's callback.
            String eventName = StringDecoder.decode(new byte[]{}, "");
            try {
                AttributionTracker.trackKeyedEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoadFailed(VideoAd videoAdapter) {
            // On failure the name falls back to the decoded default rather than being read from
            // the failed ad.
            setNetworkName(StringDecoder.decode(new byte[]{}, ""));

            if(getListener()!= null){
                getListener().onAdLoadFailed(MiscAdapterVideo.this);
            }
        }

        @Override
        public void onAdShown(VideoAd videoAdapter) {
            setNetworkName(videoAdapter.getNetworkName());

            if(getListener()!= null){
                getListener().onAdShown(MiscAdapterVideo.this);
            }
        }

        @Override
        public void onAdClosed(VideoAd videoAdapter) {
            setNetworkName(videoAdapter.getNetworkName());

            if(getListener()!= null){
                getListener().onAdClosed(MiscAdapterVideo.this);
            }
        }
    };
}
