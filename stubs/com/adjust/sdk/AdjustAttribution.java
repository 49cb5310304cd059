/* Stand-in for the Adjust SDK's attribution record (com.adjust.sdk.AdjustAttribution). */
package com.adjust.sdk;

import java.util.Objects;

public class AdjustAttribution {

    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
    public String costType;
    public Double costAmount;
    public String costCurrency;
    public String fbInstallReferrer;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdjustAttribution)) {
            return false;
        }
        AdjustAttribution that = (AdjustAttribution) other;
        return Objects.equals(trackerToken, that.trackerToken) && Objects.equals(trackerName, that.trackerName)
                && Objects.equals(network, that.network) && Objects.equals(campaign, that.campaign)
                && Objects.equals(adgroup, that.adgroup) && Objects.equals(creative, that.creative)
                && Objects.equals(clickLabel, that.clickLabel) && Objects.equals(adid, that.adid)
                && Objects.equals(costType, that.costType) && Objects.equals(costAmount, that.costAmount)
                && Objects.equals(costCurrency, that.costCurrency)
                && Objects.equals(fbInstallReferrer, that.fbInstallReferrer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(trackerToken, network, campaign, adid);
    }
}
