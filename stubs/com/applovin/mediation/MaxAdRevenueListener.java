/* Stand-in for AppLovin MAX's paid-impression (ad revenue) listener. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
