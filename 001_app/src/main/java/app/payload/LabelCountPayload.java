/*
 * LabelCountPayload writes a label and an int count under two keys. A null label leaves its key
 * out, while the count is always written, including zero.
 */
package app.payload;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelCountPayload extends JsonPayload {

    String label;
    int count;

    public LabelCountPayload(String label, int count) {
        this.label = label;
        this.count = count;
    }


    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.label);
            // An int is always finite, so this put cannot fail on its value the way a NaN double
            // could.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.count);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }
}
