/*
 * BaseModel subclass carrying a JsonField-tagged list of topics; the three static string constants
 * are not JsonField-tagged and are computed once by StringDecoder when the class initialises.
 */
package model;

import base.BaseModel;
import app.json.JsonField;
import codec.StringDecoder;
import java.util.List;

public class Subscription extends BaseModel {
    public final static String exchangeKey = StringDecoder.decode(new byte[]{}, "");
    public final static String routingKey = StringDecoder.decode(new byte[]{}, "");
    public final static String subscribeAction = StringDecoder.decode(new byte[]{}, "");

    @JsonField("")
    public List<String> topics;
}
