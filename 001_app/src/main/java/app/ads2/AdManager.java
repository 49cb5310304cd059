/*
 * Keeps a registry of popup ads, keyed by id and built from a JSON config, and shows and closes
 * them. It reports opens and clicks to EventTracker and to a client Listener. loadConfig must run
 * first: it creates or updates a PopupAd in holders for each config entry and gives it an
 * ImpressionLimiter, and showAd does nothing for an id without one. For BOX-type ads, showAd also
 * registers a PopupController in views under the ad id, which loadConfig sets equal to the
 * holder's key, and closeAd removes it again. Each report sends a stats event, then a nested JSON
 * event, then a listener callback carrying a small JSON summary.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;

import analytics2.EventTracker;
import bridge.Listener;
import codec.StringDecoder;
import app.config.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告展示管理类。
 *
 * <p>单例模式，负责解析广告配置、展示和关闭广告、上报统计数据，并通过 {@link Listener} 回调通知客户端。
 */
public class AdManager {

    // 单例模式
    private static final AdManager instance = new AdManager();

    // 以 sdk id 为键保存的广告
    private Map<String, PopupAd> holders = new HashMap<String, PopupAd>();
    // 以广告 id 为键保存的弹窗控制器
    private Map<String, PopupController> views = new HashMap<String, PopupController>();
    /**
     * Receives the onStart, onClick, onFinish and onStop callbacks; it stays null until
     * setListener is called, and while it is null every callback is skipped.
     */
    private Listener listener;

    private AdManager() {
        // required by singleton pattern
    }

    /**
     * Remove the popup view of the ad when its type matches.
     */
    private void removeView(final String sdkid) {
        // Only BOX ads get a controller in ensureView, so only they are removed here; the key
        // matches because loadConfig sets ad.adId to the same id used as the holders key.
        final PopupAd holder = getHolder(sdkid);
        if (holder != null) {
            if (TextUtils.equals(holder.ad.type, AdTypes.BOX)) {
                views.remove(holder.ad.adId);
            }
        }
    }

    /**
     * Returns null for an id that loadConfig has not added; every caller treats null as a no-op.
     */
    private PopupAd getHolder(final String sdkid) {
        PopupAd res = null;
        if (holders.containsKey(sdkid)) {
            res = holders.get(sdkid);
        }
        return res;
    }

    private String buildEventJson(final AdData adData, final String type) {
        if (null != adData) {
            try {
                // putOpt leaves out any pair whose value is null, so a missing ad id or type drops
                // that field instead of failing.
                JSONObject body = new JSONObject();
                body.putOpt(StringDecoder.decode(new byte[]{}, ""), adData.adId);
                body.putOpt(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                body.putOpt(StringDecoder.decode(new byte[]{}, ""), adData.type);
                body.putOpt(StringDecoder.decode(new byte[]{}, ""), type);
                return body.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when adData is null or building the JSON throws, so callers get this decoded
        // fallback string instead of null.
        return StringDecoder.decode(new byte[]{}, "");
    }

    private void reportEvent(final PopupAd holder, final String type) {
        String imghash = "";
        String imgUrl = holder.getImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Only the decimal String.hashCode() of each URL is sent as its hash, e.g. "abc" gives
            // "96354"; a null or empty URL leaves the hash empty.
            imghash = Integer.toString(imgUrl.hashCode());
        }
        String urlhash = "";
        String adUrl = holder.ad.url;
        if (!TextUtils.isEmpty(adUrl)) {
            urlhash = Integer.toString(adUrl.hashCode());
        }
        // The event value is fixed at 0.0 and label and partner are empty; the ad id, both URLs
        // and their hashes fill the remaining logEvent fields.
        logEvent(type, StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                StringDecoder.decode(new byte[]{}, ""), holder.ad.adId, imghash, imgUrl, urlhash, adUrl);
    }

    private void ensureView(final Activity context, final String sdkid) {
        final PopupAd holder = getHolder(sdkid);
        // Creates at most one controller per ad id, so repeated showAd calls reuse the first one,
        // which keeps the Activity it was created with.
        if (null != holder
                && TextUtils.equals(holder.ad.type, AdTypes.BOX)
                && !views.containsKey(holder.ad.adId)) {
            final PopupController view = new PopupController(context, holder.ad);
            views.put(holder.ad.adId, view);
        }
    }

    private void logEvent(final String type, final String act, final double value,
            final String label, final String partner, final String channel, final String adid,
            final String imghash, final String imgurl, final String urlhash, final String adurl) {
        // Eleven fields go into an inner object, which is nested under a decoded key in the outer
        // object handed to EventTracker; any failure is printed and the event is dropped.
        try {
            JSONObject temp = new JSONObject();
            temp.put(StringDecoder.decode(new byte[]{}, ""), type);
            temp.put(StringDecoder.decode(new byte[]{}, ""), act);
            temp.put(StringDecoder.decode(new byte[]{}, ""), label);
            temp.put(StringDecoder.decode(new byte[]{}, ""), partner);
            temp.put(StringDecoder.decode(new byte[]{}, ""), channel);
            temp.put(StringDecoder.decode(new byte[]{}, ""), adid);
            temp.put(StringDecoder.decode(new byte[]{}, ""), value);
            temp.put(StringDecoder.decode(new byte[]{}, ""), imghash);
            temp.put(StringDecoder.decode(new byte[]{}, ""), imgurl);
            temp.put(StringDecoder.decode(new byte[]{}, ""), urlhash);
            temp.put(StringDecoder.decode(new byte[]{}, ""), adurl);

            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            obj.put(StringDecoder.decode(new byte[]{}, ""), temp);

            EventTracker.logJsonObject(StringDecoder.decode(new byte[]{}, ""), obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送统计数据。
     */
    private void sendStats(final String category, final String label, final String action,
            final String partner, final String channel, final double value, final String imghash,
            final String imgurl, final String urlhash, final String adurl) {
        // Straight pass-through; the argument order must match logEventFull, where value comes
        // before the four image and URL fields.
        EventTracker.logEventFull(category, label, action, partner, channel, value,
                imghash, imgurl, urlhash, adurl);
    }

    /**
     * Get a singleton of {@link AdManager}.
     *
     * @return a instance of {@link AdManager}
     */
    public static AdManager getInstance() {
        // Created eagerly when the class loads, so every caller shares the same holders, views and
        // listener.
        return instance;
    }

    /**
     * Notify the listener that ad is being exposed.
     *
     * @param popupAd the {@link PopupAd} instance
     */
    public void notifyExposed(final PopupAd popupAd) {
        // Exposure is reported through onFinish; nothing is sent without a listener or ad data.
        if (null != listener && null != popupAd && null != popupAd.ad) {
            listener.onFinish(buildEventJson(popupAd.ad, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Hide the ad's box dialog.
     *
     * @param sdkid ad id
     */
    public void hideDialog(String sdkid) {
        PopupAd holder = getHolder(sdkid);

        if (holder != null) {
            // An unknown id does nothing; dismissal itself is left to the PopupAd.
            holder.dismissDialog();
        }

    }

    public Map<String, PopupController> getViews() {
        // Returns the live map, so changes made by callers affect what ensureView and removeView
        // see.
        return views;
    }

    /**
     * Report open event.
     *
     * @param popupAd task {@link PopupAd}
     */
    public void reportOpen(final PopupAd popupAd) {
        // 根据获取到的配置，进行数据上报
        if (null == popupAd || null == popupAd.ad) {
            // Without ad data there is no id to report, so neither stats, event nor callback are
            // sent.
            return;
        }
        // 上报统计事件
        sendStats(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), popupAd.ad.adId,
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                StringDecoder.decode(new byte[]{}, ""), popupAd.ad.adId);
        // The stats call above passes the ad id both as the action and as its last argument; this
        // then logs the detailed event with image and URL hashes.
        reportEvent(popupAd, StringDecoder.decode(new byte[]{}, ""));

        // 回调接口告诉app已经打开
        if (null != listener) {
            // Opening is reported to the client through onStart.
            listener.onStart(buildEventJson(popupAd.ad, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Set listener to get feedback from sdk.
     *
     * @param listener {@link Listener}
     */
    public void setListener(final Listener listener) {
        // Replaces any earlier listener; passing null turns all callbacks off.
        this.listener = listener;
    }

    /**
     * Show notice.
     *
     * @param context parent activity
     * @param sdkId sdk id, identify the notice
     * @param x left position of the notice
     * @param y top position of the notice
     * @param w width of the notice
     * @param h height of the notice
     */
    public void showAd(final Activity context, final String sdkId, final int x, final int y, final int w, final int h) {
        PopupAd holder = getHolder(sdkId);
        // 只有展示次数限制允许时才展示广告

        if (null != holder && null != holder.impressionLimiter && holder.impressionLimiter.canShow()) {
            // A limiter exists only after loadConfig has seen this id, so ids that were never
            // loaded are ignored; note that show receives the size before the position (w, h, x,
            // y).
            holder.show(context, w, h, x, y);
            // Runs after show so a BOX ad gets its controller; other ad types get none.
            ensureView(context, sdkId);
        }
    }

    /**
     * Notify activity closed.
     *
     * @param popupAd task {@link PopupAd}
     */
    public void notifyClosed(final PopupAd popupAd) {
        if (null != listener && null != popupAd && null != popupAd.ad) {
            // Closing is reported to the client through onStop.
            listener.onStop(buildEventJson(popupAd.ad, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Close ad.
     *
     * @param sdkId sdk id
     */
    public void closeAd(final String sdkId) {
        PopupAd holder = getHolder(sdkId);
        if (null != holder) {
            // Hides first, then drops the BOX controller, so the next showAd creates a fresh one
            // bound to the new Activity.
            holder.hide();
            removeView(sdkId);
        }
    }

    /**
     * Report click event.
     *
     * @param popupAd task {@link PopupAd}
     */
    public void reportClick(final PopupAd popupAd) {
        // 根据获取到的配置，进行数据上报
        if (null == popupAd || null == popupAd.ad) {
            // Same guard as reportOpen: without ad data nothing is reported.
            return;
        }
        // 上报统计事件
        sendStats(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), popupAd.ad.adId,
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                StringDecoder.decode(new byte[]{}, ""), popupAd.ad.adId);
        // Same stats and event sequence as reportOpen, with a different decoded event type.
        reportEvent(popupAd, StringDecoder.decode(new byte[]{}, ""));

        // 回调接口告诉app已经点击
        if (null != listener) {
            // Clicks are reported to the client through onClick.
            listener.onClick(buildEventJson(popupAd.ad, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Show the ad's box dialog.
     *
     * @param sdkId sdk id
     */
    public void showDialog(final String sdkId) {
        PopupAd holder = getHolder(sdkId);
        if (null != holder) {
            // An unknown id does nothing, as in hideDialog.
            holder.showDialog();
        }
    }

    /**
     * 解析广告配置并更新广告数据，提供给其它API接口使用。
     *
     * @param config ad配置
     */
    public void loadConfig(final String config) {
        if (AppContext.debuggable) {
            StringDecoder.decode(new byte[]{}, "");
        }
        try {
            // A parse failure or any JSONException is printed and the rest of the config is
            // skipped; entries already processed in this call keep their updates.
            JSONObject data = new JSONObject(config);
            data = data.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (null == data) {
                // A missing section returns early and leaves all existing holders untouched.
                return;
            }
            JSONArray ads = data.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (null == ads) {
                return;
            }
            for (int i = 0; i < ads.length(); i++) {
                JSONObject obj = ads.optJSONObject(i);
                if (null == obj) {
                    continue;
                }

                String id = obj.optString(StringDecoder.decode(new byte[]{}, ""));
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                // Existing holders are updated in place and holders absent from the new config are
                // kept, so a dropped id stays showable with its old data; a duplicate id in the
                // array overwrites the earlier entry's fields.
                PopupAd holder = getHolder(id);
                if (null == holder) {
                    holder = new PopupAd();
                    holders.put(id, holder);
                }

                String adid = obj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                String title = obj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                String appid = obj.optString(StringDecoder.decode(new byte[]{}, ""));
                String onshow = obj.optString(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                String url = obj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                if (!TextUtils.isEmpty(url)) {
                    // Both decoded placeholders in the URL are replaced with the same
                    // EventTracker.storedText() value; an empty URL is left as is.
                    url = url.replace(StringDecoder.decode(new byte[]{}, ""), EventTracker.storedText())
                            .replace(StringDecoder.decode(new byte[]{}, ""), EventTracker.storedText());
                }

                String pkg = obj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                // Missing numeric fields default to -1.
                long load = obj.optLong(StringDecoder.decode(new byte[]{}, ""), -1L);
                long expiry = obj.optLong(StringDecoder.decode(new byte[]{}, ""), -1L);
                int max_show_count = obj.optInt(StringDecoder.decode(new byte[]{}, ""), -1);
                String category = obj.optString(StringDecoder.decode(new byte[]{}, ""), "");

                if (holder.ad == null) {
                    holder.ad = new AdData();
                }
                // Fields are assigned as the locals are named: adid goes to category, appid to
                // type, max_show_count to priority, and category to template.
                holder.ad.adId = id;
                holder.ad.title = title;
                holder.ad.category = adid;
                holder.ad.type = appid;
                holder.ad.placement = onshow;
                holder.ad.url = url;
                holder.ad.packageName = pkg;
                holder.ad.loadedAt = load;
                holder.ad.expiresAt = expiry;
                holder.ad.priority = max_show_count;
                holder.ad.template = category;

                JSONArray optionsData = obj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                List<AdData.Button> options = null;
                // An absent or empty button array leaves buttons null rather than an empty list,
                // so readers must null-check.
                if (null != optionsData && optionsData.length() > 0) {
                    options = new ArrayList<AdData.Button>();
                    for (int j = 0; j < optionsData.length(); j++) {
                        final JSONObject option = optionsData.optJSONObject(j);
                        String text = option.optString(StringDecoder.decode(new byte[]{}, ""), "");
                        int frequency = option.optInt(StringDecoder.decode(new byte[]{}, ""));
                        options.add(new AdData.Button(text, frequency));
                    }
                }
                holder.ad.buttons = options;

                if (holder.impressionLimiter == null) {
                    // The limiter is created once per id and reused on later loads, so its counts
                    // survive a config refresh.
                    holder.impressionLimiter = new ImpressionLimiter(AppContext.getApplication(), id);
                }
                if (AppContext.isNewDay()) {
                    // On a new day the counts are reset before the limits are reapplied below.
                    holder.impressionLimiter.reset();
                }
                // Limits come from this config: priority (max_show_count, -1 when missing) becomes
                // the maximum impressions, and expiresAt, narrowed to int, becomes the interval in
                // seconds.
                holder.impressionLimiter.setMaxImpressions(holder.ad.priority);
                holder.impressionLimiter.setIntervalSeconds((int) holder.ad.expiresAt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
