package app.config;

import app.json.JsonField;

public class AttributionInfo
{
    @JsonField("")
    public String network;
    @JsonField("")
    public String clickLabel;
    @JsonField("")
    public String campaign;
    @JsonField("")
    public String adgroup;
    @JsonField("")
    public String creative;
}
