/*
 * EventPayload holds one event's fields and turns them into a JSONObject, with one key per field
 * taken from StringDecoder.decode calls. The three constructors fill growing subsets of the
 * fields. Any field a constructor does not set stays null, or false for extraFlag. The extraFlag
 * value depends on AttributionValidator.ready twice: at construction it decides whether
 * AppUtils.isVpnActive is read at all, and at toJson time it decides whether the flag is written.
 */
package app.payload;

import app.util.AppUtils;
import analytics2.AttributionValidator;
import codec.StringDecoder;

import org.json.JSONObject;

public class EventPayload extends JsonPayload{

    String sessionId;
    String adId;
    String network;
    String placement;
    String type;
    double duration;
    String provider;
    String country;
    String language;
    String version;
    boolean extraFlag;

    String campaign;
    String creative;

    /**
     * This constructor leaves provider, country, language, version, campaign and creative null,
     * and extraFlag false.
     */
    public EventPayload(String sessionId, String adId, String network, String placement, String type, double duration) {
        this.sessionId = sessionId;
        this.adId = adId;
        this.network = network;
        this.placement = placement;
        this.type = type;
        this.duration = duration;
    }

    public EventPayload(String sessionId, String adId, String network, String placement, String type, double duration, String provider, String country, String language, String version) {
        this.sessionId = sessionId;
        this.adId = adId;
        this.network = network;
        this.placement = placement;
        this.type = type;
        this.duration = duration;
        this.provider = provider;
        this.country = country;
        this.language = language;
        this.version = version;
        // AppUtils.isVpnActive is read only once, when the object is built. If ready is false at
        // that point, extraFlag stays false even if ready later becomes true and toJson writes it.
        if(AttributionValidator.ready)
            this.extraFlag = AppUtils.isVpnActive();
    }

    public EventPayload(String sessionId, String adId, String network, String placement, String type, double duration, String provider, String country, String language, String version, String campaign, String creative) {
        this.sessionId = sessionId;
        this.adId = adId;
        this.network = network;
        this.placement = placement;
        this.type = type;
        this.duration = duration;
        this.provider = provider;
        this.country = country;
        this.language = language;
        this.version = version;
        this.campaign = campaign;
        this.creative = creative;
        // Same one-time read as in the ten-argument constructor. The value is not refreshed later.
        if(AttributionValidator.ready)
            this.extraFlag = AppUtils.isVpnActive();
    }

    @Override
    public JSONObject toJson() {
        // With org.json, putting a null value removes the key, so null fields are absent from the
        // result. A JSONException, for example from a NaN or infinite duration, skips every later
        // put, and the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.sessionId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.adId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.network);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.placement);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.type);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.duration);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.provider);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.country);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.language);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.version);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.campaign);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.creative);
            // ready is read again here, so the extraFlag key appears only if ready is true when
            // serializing, whatever it was at construction.
            if(AttributionValidator.ready)
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.extraFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
