package app.config;

import app.json.JsonField;

public class OrderRecord
{
    @JsonField("")
    public String orderId;
    @JsonField("")
    public String productId;
    @JsonField("")
    public long time;
    @JsonField("")
    public String token;
    @JsonField("")
    public String status;
    @JsonField("")
    public String extra;
}
