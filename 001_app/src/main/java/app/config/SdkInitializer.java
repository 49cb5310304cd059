package app.config;

import android.app.Application;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import ads2.AdCallback;
import analytics2.EventTracker;

import app.AppLovinBootstrap;
import app.adjust.AttributionTracker;
import app.analytics2.AnalyticsTracker;
import app.ads.AdsManager;
import app.debug.DebugPanel;
import app.flags.FuncSwitch;
import app.modules.CacheModule;
import app.modules.FeatureModule;
import app.modules.ResourceModule;
import app.modules.StatsModule;
import app.modules.TaskModule;
import app.net.RequestTracker;
import app.payment.PaymentManager;
import app.remote.ConfigFetcher;
import app.sdk.SdkBootstrap;
import app.services.ServiceStarter;
import app.setup.AppConfig;
import app.store.StoreCache;
import app.store.StoreManager;
import app.store.StoreSync;
import app.ui.UiManager;
import app.util.AppUtils;
import app.util.DebugLog;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class SdkInitializer
{
    private static String logTag;
    private static final RequestTracker tracker;
    private static boolean initialized;

    static
    {
        logTag = "";
        logTag = StringDecoder.decodeResStr(new byte[]{}, "");
        tracker = new RequestTracker();
        initialized = false;
    }

    private static void configureTracker()
    {
        RequestTracker.configure(AppConfig.getInstance().getAppId(), false);
    }

    private static void reportInitEvent()
    {
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decodeResStr(new byte[]{}, ""), StringDecoder.decodeResStr(new byte[]{}, ""));
        map.put(StringDecoder.decodeResStr(new byte[]{}, ""), StringDecoder.decodeResStr(new byte[]{}, ""));
        EventTracker.trackMap(StringDecoder.decodeResStr(new byte[]{}, ""), map);
    }

    private static void applyTrackingSwitch()
    {
        if (FuncSwitch.getInstance().isEnabled())
        {
            EventTracker.setEnabled(false);
        }
    }

    private static void initAds(Application application)
    {
        AdsManager.getInstance().init(application);
        // Each paid impression's revenue JSON goes on to the analytics logs
        AppLovinBootstrap.setListener(new AdCallback()
        {
            @Override
            public void onEvent(String event)
            {
                AnalyticsTracker.getInstance().trackRemoteValue(event);
                app.analytics.EventTracker.getInstance().trackRevenueJson(event);
            }
        });
    }

    private static void initAttribution(Application application, String attributionToken)
    {
        AttributionTracker.setAttributionListener(new OnAttributionChangedListener()
        {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution)
            {
                AdsManager.getInstance().onAttributionChanged();
            }
        });
        AttributionTracker.initialize(application, attributionToken);
    }

    public static void init(Application application, boolean debug)
    {
        init(application, debug, AppConfig.getInstance().getServiceKey(), AppConfig.getInstance().getAttributionToken());
    }

    public static void init(Application application, boolean debug, String serviceKey, String attributionToken)
    {
        if (initialized)
        {
            return;
        }
        initialized = true;
        DebugLog.setEnabled(debug);
        String tag = SdkInitializer.logTag;
        String message = StringDecoder.decodeResStr(new byte[]{}, "") + AppConfig.getInstance().getAppId()
                + StringDecoder.decodeResStr(new byte[]{}, "")
                + StringDecoder.decodeResStr(new byte[]{}, "");
        configureTracker();
        initAds(application);
        initAttribution(application, attributionToken);
        applyTrackingSwitch();
        SdkBootstrap.init(application, serviceKey, EnvironmentChecks.isDebug(), AppConfig.getInstance().getPublisherId());
        PaymentManager.getInstance().init(application);
        ConfigFetcher.getInstance().start();
        if (EnvironmentChecks.isDebug())
        {
            DebugPanel.getInstance().enable();
            AdsManager.getInstance().enableTestMode();
        }
        initModules();
        DebugLog.logInfo(tag,
                StringDecoder.decodeResStr(new byte[]{}, "")
                        + AppUtils.getMetaDataString(application,
                        StringDecoder.decodeResStr(new byte[]{}, "")));
        reportInitEvent();
        startFullMode(application);
    }

    public static RequestTracker getTracker()
    {
        return tracker;
    }

    private static void startFullMode(Application application)
    {
        if (EnvironmentChecks.isFullMode())
        {
            ServiceStarter.start(application);
            FeatureModule.getInstance().start();
        }
    }

    private static void initModules()
    {
        UiManager.getInstance().init();
        TaskModule.getInstance().init();
        StoreManager.getInstance().init();
        StoreCache.getInstance().init();
        StoreSync.getInstance().init();
        CacheModule.getInstance().init();
        if (EnvironmentChecks.isFullMode())
        {
            FeatureModule.getInstance().prepare();
        }
        StatsModule.getInstance().init();
        ResourceModule.getInstance().init();
    }
}
