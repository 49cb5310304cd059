package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import app.AppLovinBootstrap;
import app.adjust.AttributionTracker;

/**
 * What SdkInitializer starts for ads: AppLovinBootstrap's setup with the ad unit ids from the
 * manifest's meta-data, the activity events it tracks, and (on the first resumed activity) the
 * ad views, which initialise the SDK and load both ads2 stacks.
 */
public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();
    private Application application;
    private boolean adViewsShown = false;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        adViewsShown = false;
        AppLovinBootstrap.initFromConfig(app, readConfig(app));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) {
                AppLovinBootstrap.onActivityStarted(activity);
            }
            public void onActivityResumed(Activity activity) {
                AppLovinBootstrap.onActivityResumed(activity);
                if (!adViewsShown) {
                    adViewsShown = true;
                    AdManager.getInstance().showAdViews(activity, (ViewGroup) activity.findViewById(android.R.id.content));
                }
            }
            public void onActivityPaused(Activity activity) {
                AppLovinBootstrap.onActivityPaused(activity);
            }
            public void onActivityStopped(Activity activity) {
                AppLovinBootstrap.onAppBackgrounded();
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) {
                AppLovinBootstrap.onActivityDestroyed(activity);
            }
        });
    }

    public void onAttributionChanged() {
        AppLovinBootstrap.applyPrivacySettings(!TextUtils.isEmpty(AttributionTracker.getStoredNetwork()));
    }

    public void enableTestMode() {
        AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
    }

    private static Map<String, String> readConfig(Application app) {
        Map<String, String> config = new HashMap<>();
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    config.put(key, String.valueOf(meta.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return config;
    }
}
