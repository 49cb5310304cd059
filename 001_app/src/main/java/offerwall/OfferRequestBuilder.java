/*
 * Turns a list of offers into JSON response strings and remembers each offer it returns, keyed by
 * id, so later calls can build click and tracking URLs for it. getTrackingUrl and buildClickUrl
 * return a non-empty string only for ids cached by an earlier buildOffersResponse call.
 * buildClickUrl also logs a stats event through EventTracker. It then fills placeholders in the
 * offer's click URL template with a random id, the stored app id, the country, an IP address, a
 * system property and a Base64 JSON block of offer and attribution fields. The shared instance is
 * created on first use without synchronization.
 */
package offerwall;

import android.util.Base64;

import analytics2.EventTracker;
import analytics2.StoredValues;
import app.config.AppContext;
import app.util.DeviceInfo;
import app.util.NetUtils;
import codec.StringDecoder;
import model.OfferModels.Offer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferRequestBuilder {

    private static OfferRequestBuilder instance;

    /**
     * Filled only by buildOffersResponse; an offer with a repeated id replaces the earlier entry,
     * and entries are never removed.
     */
    private final Map<String, Offer> offerCache = new HashMap<>();

    public static OfferRequestBuilder getInstance() {
        if (instance == null) {
            instance = new OfferRequestBuilder();
        }
        return instance;
    }

    private String generateUuid() {
        // replaceAll treats the decoded text as a regular expression and strips every match from
        // the random UUID string.
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Builds a nested event: the inner object holds fixed fields plus the offer's amount,
     * currency, version, platform and the default locale's country, and the outer object wraps it
     * with one more fixed field before it goes to EventTracker.logJsonObject. Failures are printed
     * and swallowed, so buildClickUrl carries on.
     */
    private void reportStats(Offer offer) {
        try {
            JSONObject root = new JSONObject();
            JSONObject bd = new JSONObject();
            bd.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            bd.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

            bd.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            bd.put(StringDecoder.decode(new byte[]{}, ""), offer.amount);
            bd.put(StringDecoder.decode(new byte[]{}, ""), offer.currency);
            bd.put(StringDecoder.decode(new byte[]{}, ""), offer.version);
            bd.put(StringDecoder.decode(new byte[]{}, ""), offer.platform);
            bd.put(StringDecoder.decode(new byte[]{}, ""), Locale.getDefault().getCountry());
            root.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            root.put(StringDecoder.decode(new byte[]{}, ""), bd);
            EventTracker.logJsonObject(StringDecoder.decode(new byte[]{}, ""), root);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getTrackingUrl(String tag) {
        Offer offer;
        // An id that was never cached yields an empty string rather than null.
        if (offerCache.size() > 0) {
            offer = offerCache.get(tag);
            if (offer != null && offer.id.equalsIgnoreCase(tag)) {
                return offer.trackingUrl;
            }
        }
        return "";
    }

    /**
     * Despite its name, this returns an IP address: the Wi-Fi address on Wi-Fi, otherwise a local
     * interface address, and an empty string when there is no connection.
     */
    private String resolveDeviceId() {
        if (NetUtils.isNetworkConnected(AppContext.getApplication())) {
            if (NetUtils.isWifi(AppContext.getApplication())) {
                return NetUtils.getWifiIpAddress(AppContext.getApplication());
            } else {
                return NetUtils.getLocalIpAddress();
            }
        } else {
            return "";
        }
    }

    private String readSystemProperty() {
        // The property key comes from StringDecoder rather than a literal.
        return System.getProperty(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Returns an empty string when the id is not cached or the JSON payload cannot be built.
     */
    public String buildClickUrl(String itemId) {
        if (offerCache.size() > 0) {
            Offer offer = offerCache.get(itemId);
            if (offer != null && offer.id.equalsIgnoreCase(itemId)) {
                String url = offer.clickUrlTemplate;
                JSONObject json = new JSONObject();
                try {
                    // The attribution time and network come from StoredValues and travel only
                    // inside the encoded payload, next to the offer's own fields.
                    long attributionTime = StoredValues.getAttributionTime();
                    String attributionNetwork = StoredValues.getAttributionNetwork();
                    json.put(StringDecoder.decode(new byte[]{}, ""), offer.amount);
                    json.put(StringDecoder.decode(new byte[]{}, ""), offer.currency);
                    json.put(StringDecoder.decode(new byte[]{}, ""), offer.platform);
                    json.put(StringDecoder.decode(new byte[]{}, ""), offer.version);
                    json.put(StringDecoder.decode(new byte[]{}, ""), Locale.getDefault().getCountry());
                    json.put(StringDecoder.decode(new byte[]{}, ""), attributionTime);
                    json.put(StringDecoder.decode(new byte[]{}, ""), attributionNetwork);
                    json.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    json.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                    // A stats event is logged on every click URL build, before any placeholder is
                    // replaced.
                    reportStats(offer);
                    // The JSON text is turned into bytes with the platform default charset, then
                    // Base64-encoded with NO_WRAP, so no line breaks end up inside the URL.
                    String obfuscatedJson = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
                    // The six String.replace calls are literal, not regex, and run in this order;
                    // each one replaces every occurrence, and a placeholder the template lacks
                    // leaves the URL unchanged.
                    return url.replace(StringDecoder.decode(new byte[]{}, ""), generateUuid())
                            .replace(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getStoredAppId())
                            .replace(StringDecoder.decode(new byte[]{}, ""), Locale.getDefault().getCountry())
                            .replace(StringDecoder.decode(new byte[]{}, ""), resolveDeviceId())
                            .replace(StringDecoder.decode(new byte[]{}, ""), readSystemProperty())
                            .replace(StringDecoder.decode(new byte[]{}, ""), obfuscatedJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }


    /**
     * The error code, info text and request id are stored. The fourth key is put with null, which
     * org.json treats as removing the mapping, so that key does not appear in the output. A
     * JSONException still returns whatever was added before it.
     */
    public String buildErrorResponse(String request_id, int internal, String info) {
        JSONObject main = new JSONObject();
        try {
            main.put(StringDecoder.decode(new byte[]{}, ""), internal);
            main.put(StringDecoder.decode(new byte[]{}, ""), info);
            main.put(StringDecoder.decode(new byte[]{}, ""), request_id);
            main.put(StringDecoder.decode(new byte[]{}, ""), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

    /**
     * Produces a success response from at most offers_limit offers and caches every offer it adds,
     * which is what later URL calls rely on.
     */
    public String buildOffersResponse(String request_id, int offers_limit, List<Offer> offers) {
        JSONArray array = new JSONArray();
        JSONObject main = new JSONObject();
        if (offers != null && offers.size() > 0) {
            for (int i = 0; i < offers.size(); i++) {
                // Offers past the limit are skipped. For example, with 5 offers and a limit of 3,
                // indices 0 to 2 are added and cached while 3 and 4 are ignored. A limit of zero
                // or less gives an empty array but still status 0.
                if (i < offers_limit) {
                    Offer offer = offers.get(i);
                    try {
                        JSONObject o = new JSONObject();
                        o.put(StringDecoder.decode(new byte[]{}, ""), offer.id);
                        o.put(StringDecoder.decode(new byte[]{}, ""), offer.amount);
                        o.put(StringDecoder.decode(new byte[]{}, ""), offer.title);
                        o.put(StringDecoder.decode(new byte[]{}, ""), offer.category);
                        o.put(StringDecoder.decode(new byte[]{}, ""), offer.imageUrl);
                        array.put(o);
                        // Caching follows a successful append, so an offer whose fields throw
                        // while being put is neither returned nor cached.
                        offerCache.put(offer.id, offer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                main.put(StringDecoder.decode(new byte[]{}, ""), 0);
                main.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                main.put(StringDecoder.decode(new byte[]{}, ""), request_id);
                main.put(StringDecoder.decode(new byte[]{}, ""), array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // A null or empty list gives status -1 with the request id, and the null put leaves
            // the array key out entirely.
            try {
                main.put(StringDecoder.decode(new byte[]{}, ""), -1);
                main.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                main.put(StringDecoder.decode(new byte[]{}, ""), request_id);
                main.put(StringDecoder.decode(new byte[]{}, ""), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return main.toString();

    }

}
