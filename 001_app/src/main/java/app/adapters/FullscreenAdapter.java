package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.CardAd;
import app.ads.AdManager2;
import callbacks.AdCallback2;

public class FullscreenAdapter extends CardAd {

    public FullscreenAdapter(Context context, String source) {
        super(context, source);
        registerListeners();
    }

    private void registerListeners(){
        AdManager2.getInstance().setBannerListener(new AdCallback2() {
            @Override
            public void onLoadFailed(String source) {
                if(getListener() != null) {
                    getListener().onLoadFailed(source);
                }
            }

            @Override
            public void onAdSecondary(String source) {
                if(getListener() != null) {
                    getListener().onAdSecondary(source);
                }
            }

            @Override
            public void onLoaded(String source) {
                if(getListener() != null) {
                    getListener().onLoaded(source);
                }
            }

            @Override
            public void onClicked(String source) {
                if(getListener() != null) {
                    getListener().onClicked(source);
                }
            }

            @Override
            public void onDisplayed(String source) {
                if(getListener() != null) {
                    getListener().onDisplayed(source);
                }

                recordImpression();
            }

            @Override
            public void onHidden(String source) {
                if(getListener() != null) {
                    getListener().onHidden(source);
                }
            }
        });
    }

    @Override
    public void showAt(Activity activity, int adIndex) {
        AdManager2.getInstance().showBannerAt(activity, adIndex);
    }

    @Override
    public void destroy() {
        AdManager2.getInstance().destroyBanner();
    }
}
