/* Stand-in for an Adjust SDK ad-revenue record (com.adjust.sdk.AdjustAdRevenue). */
package com.adjust.sdk;

public class AdjustAdRevenue {

    public AdjustAdRevenue(String source) {
    }

    /**
     * All setters here drop their values; the Adjust SDK keeps them on the record.
     */
    public void setRevenue(Double revenue, String currency) {
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
    }
}
