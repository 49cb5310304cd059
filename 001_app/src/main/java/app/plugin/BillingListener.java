/*
 * Receives billing results as JSON strings, plus invite-code and switch-change events.
 * PluginRegistry replays any of these that arrived before this listener was registered.
 */
package app.plugin;

public interface BillingListener {
    void onBillingIapItemDetails(String detailsJson);
    void onBillingIapUnconsumedItemUpdated(String updateJson);
    void onBillingPurchasesResult(String resultJson);
    void onBillingSubscribeItemDetails(String detailsJson);
    void onBillingSubscribeUpdated(String updateJson);
    void onInviteCode(String inviteCode);
    void onStuffTurnChanged(boolean turnOn);
}
