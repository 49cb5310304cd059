/* Stand-in for AppLovin MAX's loaded-ad description (com.applovin.mediation.MaxAd). */
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();
    String getAdUnitId();
    String getNetworkName();
    String getNetworkPlacement();
    String getPlacement();
    double getRevenue();
}
