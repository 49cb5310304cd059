package app.config;

import app.json.JsonField;

public class VerifyRecord
{
    @JsonField("")
    public String orderId;
    @JsonField("")
    public long time;
    @JsonField("")
    public String productId;
    @JsonField("")
    public String token;
    @JsonField("")
    public String status;
    @JsonField("")
    public String extra;
}
