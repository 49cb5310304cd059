/*
 * Requests the config with the app id and applies the reply in one pass. The whole JSON is stored
 * in RemoteConfig first, then each named section is handed to its reader, and AdManager checks its
 * switch last. A section key absent from the reply leaves its reader untouched.
 */
package app.remote;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.ads.AdManager;
import app.ads.MediationAdManager;
import app.analytics2.AnalyticsTracker;
import app.launcher.AppSettings;
import app.lorvito.NetOptConfigHolder;
import app.lorvito.NetOptManager;
import app.lorvito.RemoteConfig;
import app.model.ConfigModels;
import app.setup.AppConfig;
import callback.ResponseCallback;
import network.Response;
import request.RequestClient;

/**
 * Fetches the remote config from the game server and hands each section to the part that reads
 * it: the settings, the analytics revenue thresholds, the net-opt config, and the ad configs.
 */
public class ConfigFetcher {
    public static final String ROUTE = "/config";
    private static final ConfigFetcher instance = new ConfigFetcher();

    public static ConfigFetcher getInstance() {
        return instance;
    }

    public void start() {
        Map<String, Object> request = new HashMap<>();
        request.put("config", AppConfig.getInstance().getAppId());
        RequestClient.getInstance().send(ROUTE, request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                apply(response.body);
            }
        });
    }

    public void apply(String body) {
        // An empty or null reply changes nothing, and the previous config stays in place.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject json;
        try {
            // A body that is not a JSON object is printed and dropped with nothing updated.
            json = new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The config is stored before any section is applied, so anything that reads RemoteConfig
        // during the steps below sees this reply.
        RemoteConfig.getInstance().update(json);
        AppSettings.getInstance().load();
        if (json.has("analytics")) AnalyticsTracker.getInstance().updateConfig(json.optString("analytics"));
        JSONObject netOpt = json.optJSONObject("netopt");
        if (netOpt != null) {
            // The holder and the manager get the same net-opt object. The manager also receives
            // the raw JSON alongside the parsed switch.
            NetOptConfigHolder.getInstance().saveConfig(ConfigModels.NetOptConfig.fromJson(netOpt));
            NetOptManager.getInstance().updateConfig(ConfigModels.RemoteConfig.fromJson(netOpt), netOpt);
        }
        MediationAdManager ads = MediationAdManager.getInstance();
        // Each ad section is passed as its JSON text via optString. For example, an object section
        // arrives as its serialized form.
        if (json.has("sdk")) ads.applySdkConfig(json.optString("sdk"));
        if (json.has("splash")) ads.applySplashConfig(json.optString("splash"));
        if (json.has("video")) ads.applyVideoConfig(json.optString("video"));
        if (json.has("interstitial")) ads.applyInterstitialConfig(json.optString("interstitial"));
        if (json.has("banner")) ads.applyBannerConfig(json.optString("banner"));
        if (json.has("adsIcon")) ads.applyAdsIconConfig(json.optString("adsIcon"));
        if (json.has("iconAd")) ads.applyIconAdConfig(json.optString("iconAd"));
        // Runs last, after every section in this reply has been applied.
        AdManager.getInstance().checkEnabled();
    }
}
