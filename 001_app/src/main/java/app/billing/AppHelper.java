/*
 * Holds one static helper that turns an amount into US dollars; the private constructor stops
 * instances.
 */
package app.billing;

public final class AppHelper {
    private AppHelper() {
    }

    /** Amount in US dollars; no exchange rates ship with the app, so only USD amounts are known. */
    public static double convertCurrency(String currency, double amount) {
        return "USD".equalsIgnoreCase(currency) ? amount : 0;
    }
}
