/*
 * NamePairPayload writes two strings under two keys. A null string removes its key, and a
 * JSONException prints its trace and returns whatever was filled in so far.
 */
package app.payload;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NamePairPayload extends JsonPayload{

    String primary;
    String secondary;

    public NamePairPayload(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.primary);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.secondary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
