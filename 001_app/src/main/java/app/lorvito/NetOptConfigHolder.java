package app.lorvito;

import android.text.TextUtils;

import app.config.SdkInitializer;
import app.model.ConfigModels.BackupInfo;
import app.model.ConfigModels.NetOptConfig;
import app.util.AppUtils;

import codec.StringDecoder;

public class NetOptConfigHolder
{
    private static NetOptConfigHolder INSTANCE = new NetOptConfigHolder();
    private NetOptConfig config;

    public static NetOptConfigHolder getInstance()
    {
        return INSTANCE;
    }

    public BackupInfo getBackupInfo()
    {
        return config != null && config.backup != null ? config.backup : null;
    }

    public NetOptConfig getConfig()
    {
        return config;
    }

    public String getName()
    {
        return config != null ? getConfig().name : "";
    }

    public void saveConfig(NetOptConfig config)
    {
        try
        {
            this.config = config;
            String name = AppUtils.getString(app.config.AppContext.getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), "");
            if (TextUtils.isEmpty(name))
            {
                AppUtils.saveString(app.config.AppContext.getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), config.detail.value);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getStoredName()
    {
        if (config != null)
        {
            return config.detail.value;
        }
        return AppUtils.getString(app.config.AppContext.getApplication(), StringDecoder.decodeResStr(new byte[]{}, ""), "");
    }

    public String getUrl()
    {
        if (config != null && config.url != null)
        {
            return SdkInitializer.getTracker().resolveUrl(config.url);
        }
        return StringDecoder.decodeResStr(new byte[]{}, "");
    }

    public long getExpireTime()
    {
        return config != null ? getConfig().expireTime : 0L;
    }
}
