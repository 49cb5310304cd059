/*
 * Holds the latest value of each billing-related and net-opt callback, each with a flag marking it
 * as not yet delivered, so PluginRegistry can replay it once a listener is set.
 */
package app.plugin;

public class PendingState {
    public String iapItemDetails;
    public String inviteCode;
    public int netOptStatus;
    public String purchasesResult;
    public boolean pendingInviteCode;
    public boolean pendingIapItemDetails;
    public boolean pendingNetOptStatus;
    public boolean pendingPurchasesResult;
    public boolean pendingStuffTurn;
    public boolean pendingSubscribeItemDetails;
    public boolean pendingSubscribeUpdated;
    public boolean pendingUnconsumedItem;
    public String subscribeItemDetails;
    public String subscribeUpdated;
    public String unconsumedItem;
    public String extraInfo = null;
    public boolean stuffTurnOn = false;

    public PendingState() {
        this.inviteCode = "";
        this.purchasesResult = null;
        // -1 means no status has been received. It is only delivered when pendingNetOptStatus is
        // set, which happens after a real value is stored.
        this.netOptStatus = -1;
        this.pendingStuffTurn = false;
        this.pendingInviteCode = false;
        this.pendingPurchasesResult = false;
    }
}
