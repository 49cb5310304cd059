/*
 * ValuePairPayload writes two strings under two keys. A null value removes its key, and a
 * JSONException is printed while the partly built object is returned.
 */
package app.payload;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ValuePairPayload extends JsonPayload{

    String first;
    String second;

    public ValuePairPayload(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.first);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.second);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }
}
