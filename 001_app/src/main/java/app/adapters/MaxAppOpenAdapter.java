/*
 * Wraps the AppOpenAdManager singleton as a NativeAd. The constructor sets metadata, registers a
 * bridge listener and restores the load count. Manager events are forwarded to this slot's
 * listener with the adapter itself as the ad, and show and isReady delegate to the manager.
 */
package app.adapters;

import android.content.Context;

import ads.NativeAd;
import ads2.AppOpenAdManager;
import ads2.AdListener;
import codec.StringDecoder;
import app.util.AppUtils;

public class MaxAppOpenAdapter extends NativeAd {
    public MaxAppOpenAdapter(Context context, String source) {
        super(context, source);

        setMetadata(StringDecoder.decode(new byte[]{}, ""));
        setExtraInfo(StringDecoder.decode(new byte[]{}, ""));
        registerListeners();

        // Reads the count kept under this slot's network key, 0 if none, so the slot resumes from
        // that count.
        int count = AppUtils.getInt(context, getNetworkKey(), 0);
        setLoadCount(count);
    }

    private void registerListeners(){
        AppOpenAdManager.getInstance().setListener(new AdListener() {
            @Override
            public void onLoadFailed(String source) {
                if(getListener() != null){
                    getListener().onAdLoadFailed(MaxAppOpenAdapter.this);
                }
            }

            @Override
            public void onUserRewarded(String source) {

            }

            @Override
            public void onLoaded(String source) {
                if(getListener() != null){
                    getListener().onAdLoaded(MaxAppOpenAdapter.this);
                }
            }

            @Override
            public void onClicked(String source) {
            }

            @Override
            public void onDisplayed(String source) {
                if(getListener() != null){
                    getListener().onAdShown(MaxAppOpenAdapter.this);
                }

                // Counted on display only, after the listener has been told, so a load that is
                // never shown adds no impression.
                recordImpression();
            }

            @Override
            public void onHidden(String source) {
                if(getListener() != null){
                    getListener().onAdClosed(MaxAppOpenAdapter.this);
                }
            }
        });
    }

    @Override
    public void show() {
        AppOpenAdManager.getInstance().show();
    }

    @Override
    public boolean isReady() {
        return AppOpenAdManager.getInstance().isAdReady();
    }
}
