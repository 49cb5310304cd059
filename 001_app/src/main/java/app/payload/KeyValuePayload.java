/*
 * KeyValuePayload serializes two strings under two keys. A failed put is printed and skips the
 * rest, and the possibly partial object is still returned.
 */
package app.payload;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValuePayload extends JsonPayload{

    String key;
    String value;

    public KeyValuePayload(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If value is null, org.json removes the key rather than storing a null entry.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.key);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }
}
