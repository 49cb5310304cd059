/* Stand-in for the Google Play Billing library's QueryPurchaseHistoryParams. */
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchaseHistoryParams params = new QueryPurchaseHistoryParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Unchecked here; Play Billing's build throws if no product type is set.
         */
        public QueryPurchaseHistoryParams build() {
            return params;
        }
    }
}
