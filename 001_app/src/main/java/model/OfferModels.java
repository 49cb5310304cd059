/*
 * Groups the offer wall's data classes. Offer is a plain holder of public string fields, and the
 * reward amount is stored as text too.
 */
package model;

/** The offer wall's models. */
public class OfferModels {

    /** An offer: its id, reward amount and currency, title, category, image, URLs and target. */
    public static class Offer {
        public String id;
        public String amount;
        public String currency;
        public String title;
        public String category;
        public String imageUrl;
        public String trackingUrl;
        public String clickUrlTemplate;
        public String version;
        public String platform;
    }
}
