/*
 * Callbacks a rewarded slot reports. Each receives the slot, and onRewardChanged also carries a
 * completion flag.
 */
package ads;

public interface RewardedVideoListener {
    void onAdLoaded(AdSlot adSlot);
    void onAdStarted(AdSlot adSlot);
    void onAdFinished(AdSlot adSlot);
    void onAdCompleted(AdSlot adSlot);
    void onAdClicked(AdSlot adSlot);
    void onRewardChanged(AdSlot adSlot, boolean complete);
}
