/*
 * Callback pair for offer wall results: one receives a success message, the other an error text.
 */
package offerwall;

public interface OfferWallListener {
    public void onSuccess(String message);
    public void onFailure(String error);
}
