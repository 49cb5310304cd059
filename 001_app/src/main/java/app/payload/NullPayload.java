/*
 * NullPayload is the payload with no content: toJson returns null instead of an empty object, so
 * callers must handle null.
 */
package app.payload;

import org.json.JSONObject;

public class NullPayload extends JsonPayload {


    @Override
    public JSONObject toJson() {
        return null;
    }
}
