/*
 * JsonObjectPayload wraps a name and an optional JSONObject under two keys. The data key is
 * written only when data is non-null, so a null name or null data both give an object without that
 * entry.
 */
package app.payload;

import codec.StringDecoder;

import org.json.JSONObject;

public class JsonObjectPayload extends JsonPayload{

    String name;
    JSONObject data = null;

    public JsonObjectPayload(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.name);
            // The nested JSONObject is put by reference, so changes made to it before the outer
            // object is serialized show up in the output.
            if( this.data != null)
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
