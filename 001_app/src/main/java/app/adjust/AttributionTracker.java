/*
 * Wraps the Adjust SDK for the app: initialize configures and starts Adjust, registers an
 * attribution callback, and on every launch reports stored or current attribution to EventTracker.
 * The event methods turn caller keys into Adjust event tokens held in AdjustSettings and send them
 * with optional revenue and order id. Shared state lives in static fields (a forwarded listener
 * and two lookup sets filled on first use) and in preferences reached through PrefsHelper under
 * AdjustKeys. initialize must run first, since it stores the Application that the other methods
 * read, and setEventTokens must run before mapped events can match.
 */
package app.adjust;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import analytics2.AttributionValidator;
import analytics2.EventTracker;
import codec.StringDecoder;

public class AttributionTracker {

    private static final String empty = StringDecoder.decode(new byte[]{}, "");
    /**
     * Single forwarding slot, read at callback time, so it may be set before or after initialize;
     * null means nothing is forwarded.
     */
    private static OnAttributionChangedListener attributionListener = null;
    /**
     * Both sets are filled once, by the first isBlockedNetwork call that finds them empty, and
     * only read after that.
     */
    private static final Set<String> organicNetworks = new HashSet<>();
    private static final Set<String> organicNames = new HashSet<>();

    /**
     * Pair with resume from the host's activity lifecycle so the SDK sees foreground and
     * background transitions.
     */
    public static void pause() {
        Adjust.onPause();
    }

    /**
     * Reads a string preference under its decoded key from the Application stored by initialize,
     * giving "" when nothing was saved; initialize uses this to choose between the stored and the
     * live network.
     */
    public static String getStoredNetwork() {
        return PrefsHelper.getString(AdjustSettings.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Revenue -1 means none, because sendEvent attaches revenue only when it is at least 0 and a
     * currency is given; returns false without sending when the key has no mapped token.
     */
    public static boolean trackEvent(String eventToken) {
        return trackMappedEvent(eventToken, -1, null, null);
    }

    /**
     * Skips the key mapping: the caller passes the Adjust token itself. For example, 0.99 with a
     * non-empty currency is attached, while -1 or an empty currency sends the event without
     * revenue. It always returns true.
     */
    public static boolean trackEventWithRevenue(String eventToken, double revenue, String currency, String orderId) {
        return sendEvent(null, eventToken, revenue, currency, orderId);
    }

    /**
     * Returns the cached id at once when one is stored. Otherwise it starts a background lookup
     * that writes the id under oaidKey and returns "" straight away, so the first call on a fresh
     * install gives "" and a later call gives the cached value.
     */
    private static String fetchAdvertisingId() {
        try {
            final String advertisingId = PrefsHelper.getString(AdjustSettings.getApplication(), AdjustKeys.oaidKey, "");
            if (!TextUtils.isEmpty(advertisingId)) {
                String message = StringDecoder.decode(new byte[]{}, "") + advertisingId;
                return advertisingId;
            }
            // The lookup runs on its own thread so the caller, initialize, does not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info info =
                                AdvertisingIdClient.getAdvertisingIdInfo(AdjustSettings.getApplication());
                        // A null result leaves the cache empty, so the next call starts another
                        // lookup.
                        if (info != null) {
                            final String id = info.getId();
                            StringDecoder.decode(new byte[]{96, 95, 10, 16, 24, 0, 113, 110, 34, 0, 11, 70, 70, 69, 48, 0, 10}, "");
                            String message = StringDecoder.decode(new byte[]{}, "") + id;
                            PrefsHelper.putString(AdjustSettings.getApplication(), AdjustKeys.oaidKey, id);
                        }
                    } catch (Exception e) {
                        // Lookup failures are caught on the worker thread and never reach the
                        // caller.
                        StringDecoder.decode(new byte[]{}, "");
                        String message = StringDecoder.decode(new byte[]{}, "") + e.toString();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void resume() {
        Adjust.onResume();
    }

    /**
     * Starts from Configuration.locale.toString(), replaces one decoded substring and splits on a
     * decoded separator. When there are more than two parts, such as a language, a region and a
     * trailing variant, only the first two are kept and rejoined. An empty locale is returned
     * unchanged.
     */
    public static String getLocale(Context context) {
        String locale = context.getResources().getConfiguration().locale.toString();
        if (!TextUtils.isEmpty(locale)) {
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] arr = locale.split(StringDecoder.decode(new byte[]{}, ""));
            if (arr.length > 2) {
                locale = arr[0] + StringDecoder.decode(new byte[]{}, "") + arr[1];
            }
        }
        return locale;
    }

    public static void initialize(Application application, String key) {
        // Captured here so the attribution callback can measure the time from initialization to
        // the arrival of attribution.
        final long startTime = System.currentTimeMillis();
        // Must come first: every PrefsHelper call below and in the other methods reads the
        // Application from AdjustSettings.
        AdjustSettings.setApplication(application);
        EventTracker.init(application);
        // A null key skips only the Adjust setup; the stored-network report, the advertising id
        // fetch and the two info events below still run.
        if (key != null) {
            // Read before Adjust.onCreate so the SDK can use the OAID from its first session.
            AdjustOaid.readOaid(application);
            boolean debugMode = PrefsHelper.isDebuggable(application);
            // The debuggable flag picks which of two decoded values is passed to AdjustConfig as
            // the environment, and also turns on verbose SDK logging.
            String mode = debugMode ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
            AdjustConfig config = new AdjustConfig(application, key, mode);
            if (debugMode) {
                 config.setLogLevel(LogLevel.VERBOSE);
            }
            // The callback first marks attribution ready and saves the raw network. If that
            // network is not blocked and no non-organic network has been saved yet, it saves it
            // and sends a token pair event. It then forwards the attribution to the outside
            // listener, and finally reports every attribution field together with the elapsed
            // time.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    StringDecoder.decode(new byte[]{}, "");
                    String message = StringDecoder.decode(new byte[]{}, "") + attribution.network;
                    // Set before any step that can throw, so the gate opens even if storage fails.
                    EventTracker.setAttributionReady(true);
                    try {
                        if (!TextUtils.isEmpty(attribution.network)) {
                            StringDecoder.decode(new byte[]{}, "");
                            message = StringDecoder.decode(new byte[]{}, "") + attribution.network;
                            PrefsHelper.putString(AdjustSettings.getApplication(), AdjustKeys.adjustNetworkKey, attribution.network);
                            // Lowercased only for the check; the saved preference keeps the
                            // network's own case.
                            String network = attribution.network.toLowerCase();
                            if (!TextUtils.isEmpty(network) && !isBlockedNetwork(network)) {
                                String storedNetwork = PrefsHelper.getString(AdjustSettings.getApplication(), AdjustKeys.noOrganicNetworkKey, "");
                                // First write wins: once a non-blocked network is saved, later
                                // callbacks neither overwrite it nor send the token pair event
                                // again.
                                if (TextUtils.isEmpty(storedNetwork)) {
                                    PrefsHelper.putString(AdjustSettings.getApplication(), AdjustKeys.noOrganicNetworkKey, attribution.network);
                                    EventTracker.trackTokenPairEvent(StringDecoder.decode(new byte[]{}, ""), attribution.network, true);
                                }
                            }
                        }
                        // An exception in the storage steps above skips this forward. An exception
                        // thrown by the listener is caught and does not stop the report below.
                        if (attributionListener != null) {
                            attributionListener.onAttributionChanged(attribution);
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    // A separate try, so a failure in the first block or in the listener still
                    // lets the attribution report go out.
                    try {
                        JSONObject json = new JSONObject();
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                        PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
                        PrefsHelper.putJsonObject(json, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                        // For example, initialize at 1000 ms and a callback at 4500 ms give 3500.
                        // Only a positive value is saved, and a callback on a later launch
                        // overwrites it with that launch's elapsed time.
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 0) {
                            PrefsHelper.putLong(AdjustSettings.getApplication(), AdjustKeys.attributionTimeKey, duration);
                        }
                        JSONObject wrapper = new JSONObject();
                        PrefsHelper.putJsonLong(wrapper, StringDecoder.decode(new byte[]{}, ""), duration);
                        PrefsHelper.putJsonObject(wrapper, StringDecoder.decode(new byte[]{}, ""), json);
                        EventTracker.sendJsonObject(StringDecoder.decode(new byte[]{}, ""), wrapper, true);
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            });
            Adjust.onCreate(config);
        }
        // An attribution stored by an earlier run opens the gate without waiting for a change
        if (AttributionValidator.isAttributionValid()) {
            EventTracker.setAttributionReady(true);
        }
        StringDecoder.decode(new byte[]{}, "");
        // With a network already stored it is reported on every launch. Otherwise the SDK's
        // current attribution is used, and it is reported only when it is not empty and not
        // blocked.
        String network2 = getStoredNetwork();
        if (TextUtils.isEmpty(network2)) {
            try {
                // Returns null until the SDK has an attribution, and in that case nothing is
                // reported.
                AdjustAttribution attribution = Adjust.getAttribution();
                if (attribution != null) {
                    network2 = attribution.network;
                } else {
                    network2 = "";
                }
                String message = StringDecoder.decode(new byte[]{}, "") + network2;
                if (!TextUtils.isEmpty(network2) && !isBlockedNetwork(network2)) {
                    EventTracker.trackTokenPairEvent(StringDecoder.decode(new byte[]{}, ""), network2, true);
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } else {
            EventTracker.trackTokenPairEvent(StringDecoder.decode(new byte[]{}, ""), network2, true);
        }
        // Re-sends the current attribution with the saved duration on every launch. This happens
        // only once a callback has saved a positive duration and the SDK has a non-empty network.
        try {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            long savedDuration = PrefsHelper.getLong(AdjustSettings.getApplication(), AdjustKeys.attributionTimeKey, 0);
            if (adjustAttribution != null && !TextUtils.isEmpty(adjustAttribution.network) && savedDuration > 0) {
                JSONObject json2 = new JSONObject();
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerToken);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerName);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adgroup);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.clickLabel);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.campaign);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.creative);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costType);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adid);
                PrefsHelper.putJsonObject(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costAmount);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.fbInstallReferrer);
                PrefsHelper.putJsonString(json2, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costCurrency);
                JSONObject wrapper2 = new JSONObject();
                PrefsHelper.putJsonObject(wrapper2, StringDecoder.decode(new byte[]{}, ""), json2);
                PrefsHelper.putJsonLong(wrapper2, StringDecoder.decode(new byte[]{}, ""), savedDuration);
                EventTracker.sendJsonObject(StringDecoder.decode(new byte[]{}, ""), wrapper2, true);
            }
        } catch (Exception e8) {
            e8.printStackTrace();
        }
        // Called only to start the background cache fill; the returned id is not used here.
        fetchAdvertisingId();
        HashMap<String, Object> map2 = new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }};
        EventTracker.trackMap(StringDecoder.decode(new byte[]{}, ""), map2);
        // The second info event carries the Adjust SDK version alongside a decoded value.
        HashMap<String, Object> map3 = new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
        }};
        EventTracker.trackMap(StringDecoder.decode(new byte[]{}, ""), map3);
    }
    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public static void setAttributionListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public static void setEventTokens(Map<String, String> map) {
        // A null map is replaced by an empty one, so the mapped-event methods see no tokens
        // instead of a null map.
        AdjustSettings.setEventTokens(map == null ? new HashMap<String, String>() : map);
    }

    /**
     * Revenue is attached only when a currency is given; no order id is sent.
     */
    public static boolean trackRevenueEvent(String key, double revenue, String currency) {
        return trackMappedEvent(key, revenue, currency, null);
    }

    /**
     * Looks up the Adjust token for the key in AdjustSettings. An unmapped key sends nothing and
     * returns false; a mapped key returns whatever sendEvent returns.
     */
    public static boolean trackMappedEvent(String key, double revenue, String currency, String orderId) {
        if (AdjustSettings.getEventTokens().containsKey(key)) {
            return sendEvent(key, AdjustSettings.getEventTokens().get(key), revenue, currency, orderId);
        }
        String message = StringDecoder.decode(new byte[]{}, "") + key;
        return false;
    }

    private static boolean sendEvent(String key, String eventToken, double revenue, String currency, String orderId) {
        // The revenue check accepts 0, so a zero-revenue event still carries its currency; any
        // negative value means no revenue.
        AdjustEvent event = new AdjustEvent(eventToken);
        if (revenue >= 0 && !TextUtils.isEmpty(currency)) {
            event.setRevenue(revenue, currency);
        }
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId);
        }
        // The event is handed to the SDK here, so the true returned below means it was queued, not
        // that it was delivered.
        Adjust.trackEvent(event);
        if (PrefsHelper.isDebuggable(AdjustSettings.getApplication())) {
            String message = StringDecoder.decode(new byte[]{}, "") + key +
                    StringDecoder.decode(new byte[]{}, "") + eventToken +
                    StringDecoder.decode(new byte[]{}, "") + revenue +
                    StringDecoder.decode(new byte[]{}, "") + currency +
                    StringDecoder.decode(new byte[]{}, "") + orderId;
        }
        return true;
    }

    /**
     * Reads a string preference under its decoded key, giving "" when nothing was saved.
     */
    public static String getStoredTracker() {
        return PrefsHelper.getString(AdjustSettings.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Returns true when the network should not count as non-organic. An empty network is always
     * blocked, and so is a network found in the first set. Otherwise the device locale is checked
     * against the second set, so on a device whose locale is listed there every network counts as
     * blocked.
     */
    private static boolean isBlockedNetwork(String network) {
        if (TextUtils.isEmpty(network)) {
            return true;
        }
        // Set entries are compared with the lowercased network, so mixed-case input from the SDK
        // still matches.
        String lower = network.toLowerCase();
        if (organicNetworks.isEmpty()) {
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
        }
        if (organicNetworks.contains(lower)) {
            return true;
        }
        // The second set is matched against the device locale, not the network
        if (organicNames.isEmpty()) {
            organicNames.add(StringDecoder.decode(new byte[]{}, ""));
            organicNames.add(StringDecoder.decode(new byte[]{}, ""));
            organicNames.add(StringDecoder.decode(new byte[]{}, ""));
            organicNames.add(StringDecoder.decode(new byte[]{}, ""));
            organicNames.add(StringDecoder.decode(new byte[]{}, ""));
        }
        // Normalized by getLocale and then lowercased before the lookup; an empty locale never
        // matches.
        String locale = getLocale(AdjustSettings.getApplication());
        return !TextUtils.isEmpty(locale) && organicNames.contains(locale.toLowerCase());
    }

    /**
     * Sends the mapped event for the key with revenue and currency and no order id; nothing here
     * stores a network.
     */
    public static boolean saveNetwork(String key, double revenue, String currency) {
        return trackMappedEventWithOrder(key, revenue, currency, null);
    }

    /**
     * Same lookup as trackMappedEvent: unmapped keys return false without sending, and mapped keys
     * go to sendEvent with the order id.
     */
    public static boolean trackMappedEventWithOrder(String key, double revenue, String currency, String orderId) {
        if (AdjustSettings.getEventTokens().containsKey(key)) {
            return sendEvent(key, AdjustSettings.getEventTokens().get(key), revenue, currency, orderId);
        }
        String message = StringDecoder.decode(new byte[]{}, "") + key;
        return false;
    }

    /**
     * Serializes the SDK's current attribution into a JSON string. It returns "" when the SDK has
     * no attribution yet or when building the JSON fails, so callers never receive null.
     */
    public static String getAttributionJson() {
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                JSONObject json = new JSONObject();
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                PrefsHelper.putJsonObject(json, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                PrefsHelper.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
                return json.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Mapped event with no revenue and no order id; returns false when the key is unmapped.
     */
    public static boolean trackKeyedEvent(String key) {
        return trackMappedEventWithOrder(key, -1.0, null, null);
    }

    /**
     * Returns the cached channel when there is one. Otherwise the channel is derived from the
     * current attribution: a keyword found in the creative wins, and failing that the network
     * decides between two labels. Those results are cached, while the fallback labels for a
     * missing attribution or network are not cached, so a later call can retry.
     */
    public static String resolveChannel() {
        String cachedChannel = PrefsHelper.getString(AdjustSettings.getApplication(), AdjustKeys.adjustRdTypeKey, "");
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        String channel = cachedChannel;
        // Order matters: keywords are tested in array order and the first one contained in the
        // lowercased creative is used. For example, a creative that contains both keywords[3] and
        // keywords[10] yields keywords[3].
        String[] keywords = new String[]{
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };

        try {
            AdjustAttribution attrib = Adjust.getAttribution();

            if (attrib != null) {
                String creative = attrib.creative;
                if (!TextUtils.isEmpty(creative)) {
                    String lower = creative.toLowerCase();
                    int count = keywords.length;
                    for (int i = 0; i < count; i++) {
                        String key = keywords[i];
                        if (lower.contains(key)) {
                            channel = key;
                            PrefsHelper.putString(AdjustSettings.getApplication(), AdjustKeys.adjustRdTypeKey, channel);
                            return channel;
                        }
                    }
                }

                String network = attrib.network;
                if (!TextUtils.isEmpty(network)) {
                    String lowerNet = network.toLowerCase();
                    // A network that contains none of the three decoded substrings gets the first
                    // label; one that contains any of them gets the second.
                    if (!lowerNet.contains(StringDecoder.decode(new byte[]{}, "")) &&
                            !lowerNet.contains(StringDecoder.decode(new byte[]{}, "")) &&
                            !lowerNet.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        channel = StringDecoder.decode(new byte[]{}, "");
                    } else {
                        channel = StringDecoder.decode(new byte[]{}, "");
                    }
                    PrefsHelper.putString(AdjustSettings.getApplication(), AdjustKeys.adjustRdTypeKey, channel);
                } else {
                    // Not written to preferences, so the next call checks again once the SDK has a
                    // network.
                    channel = StringDecoder.decode(new byte[]{}, "");
                }
            } else {
                // Also not cached: before attribution arrives, each call returns this default.
                channel = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception ignored) {

        }

        // After an exception the channel keeps the last value assigned, which is "" when the
        // failure came before any assignment.
        return channel;
    }
}
