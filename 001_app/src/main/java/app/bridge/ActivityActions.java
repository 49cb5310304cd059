package app.bridge;

import android.app.Activity;

import java.util.Date;

import app.ads.AdManager2;
import app.config.AppContext;
import app.launcher.AppSettings;
import codec.StringDecoder;
import sdk.core.SdkFacade;
import app.util.AppUtils;

public class ActivityActions {
    private static String tag = StringDecoder.decode(new byte[]{}, "");

    public static void sendText(final Activity activity, final String text){
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showVideoAd(activity,text);
            }
        });
    }

    public static void sendCode(final Activity activity,final int code){
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showSplashWithDelay(activity,code);
            }
        });
    }

    public static void sendIfAllowed(final Activity activity, final String text){
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                boolean allowed = AppUtils.rollChance(AppSettings.getInstance().getCfgDouble());
                if (!allowed){
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }

                // skip when the previous show is more recent than the configured interval in seconds
                long lastShow = new Date().getTime()- AdManager2.getInstance().getLastTimestamp();
                if  (lastShow < AppSettings.getInstance().getCfgLong() * 1000.0F){
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }

                SdkFacade.getInstance().showSplash(activity,text);
            }
        });

    }



    public static boolean trySend(final Activity activity, final String text){
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().trackEvent(text);
        boolean p = SdkFacade.getInstance().isRewardedReady(text);
        if(p){
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().showRewardedAd(activity,text);
                }
            });
        }
        return p;
    }



}
