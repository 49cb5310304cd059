/*
 * TokenPairPayload writes two strings under two keys. A null value leaves its key out, and a put
 * failure skips the remaining put but still returns the object.
 */
package app.payload;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenPairPayload extends JsonPayload{

    String left;
    String right;

    public TokenPairPayload(String left, String right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.left);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.right);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
