/*
 * Callbacks for an AdSlot's load, show and close; load failure is optional.
 */
package ads;

public interface AdSlotListener {
    void onAdLoaded(AdSlot adSlot);
    void onAdShown(AdSlot adSlot);
    void onAdClosed(AdSlot adSlot);
    default void onAdLoadFailed(AdSlot adSlot) { }
}
