/*
 * Serializes the two public string fields into JSON text under keys from StringDecoder.decode.
 */
package app.protocol.payload;

import codec.StringDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload {
    public String secondValue;
    public String firstValue;

    public JsonPayload() {
    }

    public String toJson() {
	JSONObject obj = new JSONObject();
	// Any JSONException is ignored, returning the object as filled so far.
	try {
	    obj.put(StringDecoder.decode(new byte[]{ },
	    ""
	    ),
		firstValue
	    );
	    obj.put(StringDecoder.decode(new byte[]{ },
	    ""
	    ),
		secondValue
	    );
	} catch (JSONException ignored) {}

	return obj.toString();
    }
}
