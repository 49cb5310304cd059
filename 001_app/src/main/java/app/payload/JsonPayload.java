/*
 * JsonPayload is the shared base of the payload classes: each one turns its fields into a
 * JSONObject through toJson.
 */
package app.payload;

import org.json.JSONObject;

public abstract class JsonPayload {

    /**
     * Implementations in this package may return null, as NullPayload does, so callers must check
     * for it.
     */
    public abstract JSONObject toJson();
}
