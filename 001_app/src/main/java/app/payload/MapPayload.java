/*
 * MapPayload serializes a name plus an optional map of parameters, copied entry by entry into a
 * nested JSONObject. Failures on single entries are printed and skipped, so one bad value does not
 * drop the other entries. A failure on the outer puts skips the rest of the object.
 */
package app.payload;

import codec.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class MapPayload extends JsonPayload{

    String name;
    /**
     * The map is kept by reference, so entries added before toJson runs are included.
     */
    Map<String, Object> params = null;

    public MapPayload(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), this.name);
            // When params is null the nested key is omitted entirely, not written as an empty
            // object.
            if (this.params != null) {
                JSONObject pJsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    // The per-entry try means that, for example with three entries where the
                    // second has a null key, the first and third are still written.
                    try {
                        pJsonObject.put(entry.getKey(), entry.getValue());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), pJsonObject);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }
}
