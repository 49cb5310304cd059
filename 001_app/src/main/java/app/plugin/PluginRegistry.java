/*
 * Routes engine callbacks, which arrive through PluginApiAdapter, to whichever listener is
 * currently stored in its public static fields. Ad, reward, order and similar events reach a
 * listener only if one is present; otherwise they are dropped. Billing results, the invite code,
 * the switch state and the net-opt status are instead written into one shared PendingState and
 * flagged. setBillingListener or setNetOptStatusListener can then replay them later, and only the
 * latest value of each kind is kept. All state is static, and the single instance returned by
 * getInstance carries no fields of its own.
 */
package app.plugin;

public class PluginRegistry {
    private static final String LOG_PREFIX = "[AppsFlyerCallback] ";
    /**
     * Every notify method and both replay setters share this object. It has one slot per callback
     * kind, so a newer value overwrites an older one that was never delivered.
     */
    private static final PendingState state = new PendingState();

    private static final PluginRegistry instance = new PluginRegistry();
    /**
     * ChartBoostPlugin.startEngine sets this before the engine starts, and the two init notify
     * methods read it.
     */
    public static InitCallback initCallback = null;
    public static BillingListener billingListener = null;
    public static BannerListener bannerListener = null;
    public static InterstitialListener interstitialListener = null;
    public static RewardListener rewardListener = null;
    /**
     * queryCurrencyBalance and notifyOfferWallAd read this field. They return false while it is
     * null and keep nothing for later.
     */
    public static OfferWallListener offerWallListener = null;
    public static NewbyearAdListener newbyearListener = null;
    public static OrderListener orderListener = null;
    public static NetOptStatusListener netOptStatusListener = null;
    public static NetworkOptListener networkOptListener = null;
    public static ContactServiceListener contactServiceListener = null;

    public static PluginRegistry getInstance() {
        return instance;
    }

    // Delivers results that arrived before a listener was set.
    public static void setBillingListener(BillingListener listener) {
        billingListener = listener;
        // Replays in a fixed order: stuff turn, invite code, IAP details, unconsumed item,
        // subscribe details, subscribe updated, purchases result. Each replayed value's pending
        // flag is cleared, so a later listener does not get the same values again.
        if (listener != null) {
            // A listener that throws here stops the replay: its own flag and every later flag stay
            // set, so those values replay on the next setBillingListener call.
            if (state.pendingStuffTurn) {
                listener.onStuffTurnChanged(state.stuffTurnOn);
                state.pendingStuffTurn = false;
            }
            if (state.pendingInviteCode) {
                billingListener.onInviteCode(state.inviteCode);
                state.pendingInviteCode = false;
            }
            if (state.pendingIapItemDetails) {
                billingListener.onBillingIapItemDetails(state.iapItemDetails);
                state.pendingIapItemDetails = false;
            }
            if (state.pendingUnconsumedItem) {
                billingListener.onBillingIapUnconsumedItemUpdated(state.unconsumedItem);
                state.pendingUnconsumedItem = false;
            }
            if (state.pendingSubscribeItemDetails) {
                billingListener.onBillingSubscribeItemDetails(state.subscribeItemDetails);
                state.pendingSubscribeItemDetails = false;
            }
            if (state.pendingSubscribeUpdated) {
                billingListener.onBillingSubscribeUpdated(state.subscribeUpdated);
                state.pendingSubscribeUpdated = false;
            }
            if (state.pendingPurchasesResult) {
                // Only this last replay is guarded. If the callback throws, the flag stays true
                // and the result is offered again to the next listener that is set.
                try {
                    billingListener.onBillingPurchasesResult(state.purchasesResult);
                    state.pendingPurchasesResult = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyInitSuccess() {
        logMessage("onPluginInitSuccess...");
        // Each notify method reads the static field once into a local, so the null check and the
        // call use the same reference even if the field is reassigned in between.
        InitCallback initCallback2 = initCallback;
        if (initCallback2 != null) {
            initCallback2.success();
        }
    }

    public void notifyPluginInitFailed(String arg) {
        logMessage("onPluginInitFailed..." + arg);
        InitCallback initCallback2 = initCallback;
        if (initCallback2 != null) {
            // Code 100 is the only error code this class produces.
            initCallback2.failure(new PluginError(100, arg));
        }
    }

    public void notifyBannerClicked(String placement) {
        logMessage(" onBannerClicked..." + placement);
        BannerListener bannerListener2 = bannerListener;
        if (bannerListener2 != null) {
            bannerListener2.onBannerClicked(placement);
        }
    }

    public void notifyBannerClose(String placement) {
        logMessage(" onBannerClose..." + placement);
        BannerListener bannerListener2 = bannerListener;
        if (bannerListener2 != null) {
            bannerListener2.onBannerClose(placement);
        }
    }

    public void notifyBannerShow(String placement) {
        logMessage(" onBannerShow..." + placement);
        BannerListener bannerListener2 = bannerListener;
        if (bannerListener2 != null) {
            bannerListener2.onBannerShow(placement);
        }
    }

    public boolean notifyBillingPurchasesResult(String result) {
        logMessage(" onBillingPurchasesResult...");
        // The result is stored before the delivery check. For example, if results A and then B
        // arrive with no listener, B is left pending, and a later setBillingListener replays only
        // B.
        state.purchasesResult = result;
        BillingListener billingListener2 = billingListener;
        if (billingListener2 != null) {
            billingListener2.onBillingPurchasesResult(result);
            // The flag is cleared on direct delivery, so the same value is not replayed when a
            // listener is next set.
            state.pendingPurchasesResult = false;
        } else {
            state.pendingPurchasesResult = true;
        }
        // Returns true whether the result was delivered or stored, so the caller cannot tell the
        // two cases apart.
        return true;
    }

    public boolean notifyBillingSubscribeUpdated(String result) {
        logMessage(" onBillingSubscribeUpdated...");
        // Follows the same store-then-deliver-or-flag pattern as notifyBillingPurchasesResult,
        // with its own slot and flag.
        state.subscribeUpdated = result;
        BillingListener billingListener2 = billingListener;
        if (billingListener2 != null) {
            billingListener2.onBillingSubscribeUpdated(result);
            state.pendingSubscribeUpdated = false;
        } else {
            state.pendingSubscribeUpdated = true;
        }
        return true;
    }

    public boolean notifyBillingSubscribeItemDetails(String result) {
        logMessage(" onBillingSubscribeItemDetails...");
        state.subscribeItemDetails = result;
        BillingListener billingListener2 = billingListener;
        if (billingListener2 != null) {
            billingListener2.onBillingSubscribeItemDetails(result);
            state.pendingSubscribeItemDetails = false;
        } else {
            state.pendingSubscribeItemDetails = true;
        }
        return true;
    }

    public boolean notifyBillingIapItemDetails(String result) {
        logMessage(" onBillingIapItemDetails...");
        state.iapItemDetails = result;
        BillingListener billingListener2 = billingListener;
        if (billingListener2 != null) {
            billingListener2.onBillingIapItemDetails(result);
            state.pendingIapItemDetails = false;
        } else {
            state.pendingIapItemDetails = true;
        }
        return true;
    }

    /**
     * Unconsumed-item updates use the same pattern; a newer update replaces an older one that was
     * never delivered.
     */
    public boolean notifyBillingIapUnconsumedItemUpdated(String result) {
        logMessage(" onBillingIapUnconsumedItemUpdated...");
        state.unconsumedItem = result;
        BillingListener billingListener2 = billingListener;
        if (billingListener2 != null) {
            billingListener2.onBillingIapUnconsumedItemUpdated(result);
            state.pendingUnconsumedItem = false;
        } else {
            state.pendingUnconsumedItem = true;
        }
        return true;
    }

    public boolean queryCurrencyBalance(String result) {
        logMessage(" onCurrencyBalance...");
        OfferWallListener offerWallListener2 = offerWallListener;
        // Balance queries are not stored. With no offer-wall listener the result is dropped, and
        // false reports that back to the adapter.
        if (offerWallListener2 == null) {
            return false;
        }
        offerWallListener2.onCurrencyBalance(result);
        return true;
    }

    /**
     * Reward, interstitial and banner events are not stored; they reach a listener only if one is
     * set when they fire.
     */
    public void notifyReward(String rewardId) {
        logMessage(" onReward..." + rewardId);
        RewardListener rewardListener2 = rewardListener;
        if (rewardListener2 != null) {
            rewardListener2.onReward(rewardId);
        }
    }

    public void notifyRewardedVideoAdPlayStart(String placement) {
        logMessage(" onRewardedVideoAdPlayStart..." + placement);
        RewardListener rewardListener2 = rewardListener;
        if (rewardListener2 != null) {
            rewardListener2.onRewardedVideoAdPlayStart(placement);
        }
    }

    /**
     * Unlike the billing methods, this does not keep order payloads for a later listener.
     */
    public boolean requestGSpaceOrder(String result) {
        logMessage(" onGetGSpaceOrder...");
        OrderListener orderListener2 = orderListener;
        if (orderListener2 == null) {
            return false;
        }
        orderListener2.onOrder(result);
        return true;
    }

    public void notifyRewardedVideoAdPlayClicked(String placement) {
        logMessage(" onRewardedVideoAdPlayClicked..." + placement);
        RewardListener rewardListener2 = rewardListener;
        if (rewardListener2 != null) {
            rewardListener2.onRewardedVideoAdPlayClicked(placement);
        }
    }

    public boolean notifyNetOptStatus(String result) {
        logMessage(" onNetOptStatus...");
        try {
            // Integer.parseInt throws NumberFormatException for null or non-numeric input. The
            // catch below handles it by returning false and leaving the stored status unchanged.
            int code = Integer.parseInt(result);
            state.netOptStatus = code;
            NetOptStatusListener netOptStatusListener2 = netOptStatusListener;
            if (netOptStatusListener2 != null) {
                netOptStatusListener2.onNetOptStatus(code);
                state.pendingNetOptStatus = false;
                return true;
            }
            // The value is stored and flagged but this still returns false, unlike the billing
            // methods, which return true when they store a value.
            state.pendingNetOptStatus = true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void notifyInterstitialAdClicked(String placement) {
        logMessage(" onInterstitialAdClicked..." + placement);
        InterstitialListener interstitialListener2 = interstitialListener;
        if (interstitialListener2 != null) {
            interstitialListener2.onInterstitialAdClicked(placement);
        }
    }

    public void notifyRewardedVideoAdClosed(String placement) {
        logMessage(" onRewardedVideoAdClosed..." + placement);
        RewardListener rewardListener2 = rewardListener;
        if (rewardListener2 != null) {
            rewardListener2.onRewardedVideoAdClosed(placement);
        }
    }

    public boolean notifyContactServiceMessageCount(String number) {
        logMessage(" onContactServiceMessageCount..." + number);
        // Returns true only when a contact-service listener received the count.
        ContactServiceListener contactServiceListener2 = contactServiceListener;
        if (contactServiceListener2 == null) {
            return false;
        }
        contactServiceListener2.onContactServiceMessageCount(number);
        return true;
    }

    public boolean notifyOfferWallAd(String result) {
        logMessage(" onOfferWallAd...");
        OfferWallListener offerWallListener2 = offerWallListener;
        if (offerWallListener2 == null) {
            return false;
        }
        offerWallListener2.onOfferWallAd(result);
        return true;
    }

    public boolean notifyNewbyearAd(String result) {
        logMessage(" onNewbyearAd...");
        NewbyearAdListener newbyearAdListener = newbyearListener;
        if (newbyearAdListener == null) {
            return false;
        }
        newbyearAdListener.onNewbyearAd(result);
        return true;
    }

    public boolean notifyStuffTurnChanged(boolean switchOn) {
        logMessage(" onStuffTurnChanged..." + switchOn);
        // The switch state is stored before delivery, so a late billing listener receives the
        // latest state through the replay.
        state.stuffTurnOn = switchOn;
        BillingListener billingListener2 = billingListener;
        if (billingListener2 != null) {
            billingListener2.onStuffTurnChanged(switchOn);
            state.pendingStuffTurn = false;
        } else {
            state.pendingStuffTurn = true;
        }
        // The status event is logged whether or not a listener exists. It logs "1" for true and
        // "0" for false under the key stuff_turn_on.
        if (switchOn) {
            AnalyticsLogger.getInstance().logStatusEvent("stuff_turn_on", "1");
        } else {
            AnalyticsLogger.getInstance().logStatusEvent("stuff_turn_on", "0");
        }
        return true;
    }

    public void setNetOptStatusListener(NetOptStatusListener listener) {
        netOptStatusListener = listener;
        // Replays only when a status was parsed earlier and not yet delivered. The -1 default is
        // never sent, because the flag starts false.
        if (listener != null && state.pendingNetOptStatus) {
            listener.onNetOptStatus(state.netOptStatus);
            state.pendingNetOptStatus = false;
        }
    }

    public boolean notifyInviteCode(String result) {
        logMessage(" onInviteCode..." + result);
        // The code is stored before delivery. It defaults to an empty string but is only replayed
        // after this method sets the pending flag.
        state.inviteCode = result;
        BillingListener billingListener2 = billingListener;
        if (billingListener2 != null) {
            billingListener2.onInviteCode(result);
            state.pendingInviteCode = false;
        } else {
            state.pendingInviteCode = true;
        }
        return true;
    }

    public void notifyInterstitialAdClose(String placement) {
        logMessage(" onInterstitialAdClose..." + placement);
        InterstitialListener interstitialListener2 = interstitialListener;
        if (interstitialListener2 != null) {
            interstitialListener2.onInterstitialAdClose(placement);
        }
    }

    /**
     * Makes no logging call and stores nothing; it returns false when no listener is set.
     */
    public boolean notifyNetworkOpt(int optCode) {
        NetworkOptListener networkOptListener2 = networkOptListener;
        if (networkOptListener2 == null) {
            return false;
        }
        networkOptListener2.onNetworkOpt(optCode);
        return true;
    }

    public void notifyInterstitialAdShow(String placement) {
        logMessage(" onInterstitialAdShow..." + placement);
        InterstitialListener interstitialListener2 = interstitialListener;
        if (interstitialListener2 != null) {
            interstitialListener2.onInterstitialAdShow(placement);
        }
    }

    /**
     * The four handleLegacy methods ignore their arguments and return false.
     */
    public boolean handleLegacyEvent(int code, String payload) {
        return false;
    }

    public boolean handleLegacyStatus(String status) {
        return false;
    }

    public boolean handleLegacyQuery(String payload) {
        return false;
    }

    public boolean handleLegacyCheck(String payload) {
        return false;
    }

    // Logging is disabled.
    private void logMessage(String msg) {
    }
}
