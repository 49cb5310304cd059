/* Stand-in for the Google Play Billing library's ProductDetails, built by the store stand-in. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String productType, long micros, String currency, boolean subscription) {
        this.productId = productId;
        this.productType = productType;
        PricingPhase phase = new PricingPhase(micros, currency);
        this.oneTime = subscription ? null : new OneTimePurchaseOfferDetails(phase);
        this.offers = subscription ? new ArrayList<>() : null;
        if (subscription) offers.add(new SubscriptionOfferDetails("offer-" + productId, phase));
    }

    static String format(long micros, String currency) {
        // Gives the currency code, then the amount: 1990000 micros in USD give "USD 1.99"; Play's
        // formatted prices come from the store, localized, such as "$1.99".
        return String.format(Locale.US, "%s %.2f", currency, micros / 1e6d);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", productType=" + productType + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final PricingPhase price;

        OneTimePurchaseOfferDetails(PricingPhase price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price.getFormattedPrice();
        }

        public long getPriceAmountMicros() {
            return price.getPriceAmountMicros();
        }

        public String getPriceCurrencyCode() {
            return price.getPriceCurrencyCode();
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases = new PricingPhases();

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            phases.list.add(phase);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list = new ArrayList<>();

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final long micros;
        private final String currency;

        /**
         * Only a price here; Play Billing's pricing phases also carry a billing period, a cycle
         * count and a recurrence mode.
         */
        PricingPhase(long micros, String currency) {
            this.micros = micros;
            this.currency = currency;
        }

        public String getFormattedPrice() {
            return format(micros, currency);
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }
}
