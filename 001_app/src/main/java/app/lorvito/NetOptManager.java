package app.lorvito;

import android.text.TextUtils;

import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.NetOptCtrl;

import analytics2.EventTracker;

import app.adjust.AttributionTracker;
import app.bridge.AppLifecycle;
import app.bridge.CachingMessageSink;
import app.config.EnvironmentChecks;
import app.config.SdkInitializer;
import app.flags.FuncSwitch;
import app.model.ConfigModels.RemoteConfig;
import app.util.AppUtils;
import app.util.EventTimer;

import codec.StringDecoder;

import org.json.JSONObject;

public class NetOptManager
{
    private static final String TAG;
    private static final NetOptManager INSTANCE;
    private boolean reported = false;
    public RemoteConfig config = null;
    public String host;
    public boolean enabled = false;
    private boolean enabledCached = false;

    static
    {
        TAG = StringDecoder.decodeResStr(new byte[]{}, "");
        INSTANCE = new NetOptManager();
    }

    public static NetOptManager getInstance()
    {
        return INSTANCE;
    }

    private boolean hasCarrierName()
    {
        String name = AttributionTracker.getStoredNetwork();
        String message = StringDecoder.decodeResStr(new byte[]{}, "") + name;
        return !TextUtils.isEmpty(name);
    }

    public void setHost(String host)
    {
        if (!TextUtils.isEmpty(host))
        {
            this.host = host;
            String message = StringDecoder.decodeResStr(new byte[]{}, "") + host;
            CachingMessageSink.getInstance().callCodeInvite(host);
        }
    }

    public void updateConfig(RemoteConfig remoteConfig, JSONObject tpl)
    {
        if (config != null)
        {
            config.update(remoteConfig, tpl);
        } else
        {
            config = remoteConfig;
        }

        if (null == config)
            return;

        EventTracker.trackTokenPairEvent(StringDecoder.decodeResStr(new byte[]{}, ""),
                config.enabled ? StringDecoder.decodeResStr(new byte[]{}, "") : StringDecoder.decodeResStr(new byte[]{}, ""), true);

        if (config.enabled == enabled)
        {
            if (!config.enabled && !reported && enabledCached)
            {
                EventTracker.trackTokenPairEvent(StringDecoder.decodeResStr(new byte[]{}, ""),
                        config.enabled ? StringDecoder.decodeResStr(new byte[]{}, "") : StringDecoder.decodeResStr(new byte[]{}, ""), true);
                CachingMessageSink.getInstance().callStuffTurnTransform(config.enabled);
            }

            //用于统一关闭配置
            if (!config.enabled && EnvironmentChecks.isLegacySdk())
            {
                StringDecoder.decodeResStr(new byte[]{}, "");
                NetOptCtrl.getInstance().setNetOptConfig("", NetOptConfigHolder.getInstance().getExpireTime() + "");
            }
        } else
        {
            if (EnvironmentChecks.isLegacySdk())
            {
                if (config.enabled && NetOptConfigHolder.getInstance().getUrl() != null)
                {
                    NetOptCtrl.getInstance().setNetOptConfig(SdkInitializer.getTracker().resolveUrl(NetOptConfigHolder.getInstance().getUrl()), NetOptConfigHolder.getInstance().getExpireTime() + "");
                } else
                {
                    StringDecoder.decodeResStr(new byte[]{}, "");
                    NetOptCtrl.getInstance().setNetOptConfig("", NetOptConfigHolder.getInstance().getExpireTime() + "");
                }
            }

            EventTracker.trackTokenPairEvent(StringDecoder.decodeResStr(new byte[]{}, ""),
                    config.enabled ? StringDecoder.decodeResStr(new byte[]{}, "") : StringDecoder.decodeResStr(new byte[]{}, ""), true);
            CachingMessageSink.getInstance().callStuffTurnTransform(config.enabled);

            AppUtils.saveBoolean(app.config.AppContext.getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), config.enabled);
        }

        enabled = config.enabled;
        if (!reported)
        {
            AppUtils.saveBoolean(app.config.AppContext.getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), config.enabled);
            reported = true;
        }

        if (isEnabled())
        {
            EventTimer.trackValue(app.config.AppContext.getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), StringDecoder.decodeResStr(new byte[]{}, ""));
        }
    }

    public boolean isEnabled()
    {
        if (config != null)
        {
            return config.enabled || enabled;
        }

        if (!FuncSwitch.getInstance().isAvailable())
        {
            return enabled;
        }

        // Without a remote config, fall back to the locally stored flag
        boolean stored = AppUtils.getBoolean(app.config.AppContext.getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), hasCarrierName());
        if (stored)
        {
            enabledCached = true;
        }

        return stored;
    }

    public String getHost()
    {
        return host;
    }

    public float getWeight()
    {
        return 100.0f;
    }

    public void syncStatus()
    {
        if (config != null || !AppLifecycle.getInstance().ready)
            return;
        boolean enabled = isEnabled();
        EventTracker.trackTokenPairEvent(StringDecoder.decodeResStr(new byte[]{}, ""),
                enabled ? StringDecoder.decodeResStr(new byte[]{9}, "") : StringDecoder.decodeResStr(new byte[]{9}, ""), true);
        CachingMessageSink.getInstance().callStuffTurnTransform(enabled);
    }
}
