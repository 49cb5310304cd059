/*
 * Receives callbacks from the ChartBoostAndroidPlugin engine and forwards each one to the
 * PluginRegistry singleton, which routes it to the registered listener or stores it for later.
 * ChartBoostPlugin.startEngine hands the engine a new instance at start. Boolean results pass back
 * whatever the registry returns. That is true for billing and switch events, which are always
 * stored, and true for other events only when a listener took the call. A few methods return false
 * without forwarding anything.
 */
package app.plugin;

import com.sdk.chartboost.Libraries.Privacy.model.plugin.ChartBoostAndroidPluginApi;

public class PluginApiAdapter implements ChartBoostAndroidPluginApi {

    @Override
    public boolean onLaunchAppCallBack(String networkOptStatus) {
        // Maps the status string to an int: "1" gives 1, and any other value gives 0. A null
        // status also gives 0, because equals is called on the literal.
        boolean isOptSuccess = "1".equals(networkOptStatus);
        // Returns false when no network-opt listener is set, and the value is not stored for
        // later.
        return PluginRegistry.getInstance().notifyNetworkOpt(isOptSuccess ? 1 : 0);
    }

    @Override
    public void callWinPluginInit() {
        PluginRegistry.getInstance().notifyInitSuccess();
    }

    @Override
    public void callFailedPluginInit(String errorMessage) {
        // The registry wraps the message in a PluginError with code 100 for the init callback.
        PluginRegistry.getInstance().notifyPluginInitFailed(errorMessage);
    }

    @Override
    public void callClickBanner(String adId) {
        PluginRegistry.getInstance().notifyBannerClicked(adId);
    }

    @Override
    public void callClickInterstitialAd(String adId) {
        PluginRegistry.getInstance().notifyInterstitialAdClicked(adId);
    }

    @Override
    public void callClickPlayRewardedVideoAd(String adId) {
        PluginRegistry.getInstance().notifyRewardedVideoAdPlayClicked(adId);
    }

    @Override
    public void callCloseBanner(String adId) {
        PluginRegistry.getInstance().notifyBannerClose(adId);
    }

    @Override
    public void callCloseInterstitialAd(String adId) {
        PluginRegistry.getInstance().notifyInterstitialAdClose(adId);
    }

    @Override
    public void callCloseRewardedVideoAd(String adId) {
        PluginRegistry.getInstance().notifyRewardedVideoAdClosed(adId);
    }

    @Override
    public boolean callCodeInvite(String adId) {
        // Always returns true, because the registry stores the code and replays it when a billing
        // listener is set later.
        return PluginRegistry.getInstance().notifyInviteCode(adId);
    }

    @Override
    public boolean callStuffTurnTransform(boolean stuffSwitch) {
        // Always returns true; the registry also logs the switch state as a status event.
        return PluginRegistry.getInstance().notifyStuffTurnChanged(stuffSwitch);
    }

    @Override
    public void callDisplayBanner(String adId) {
        PluginRegistry.getInstance().notifyBannerShow(adId);
    }

    @Override
    public void callDisplayInterstitialAd(String adId) {
        PluginRegistry.getInstance().notifyInterstitialAdShow(adId);
    }

    @Override
    @Deprecated
    public boolean callBillingPurchasesResult(int responseCode, String productId) {
        // Returns false and forwards nothing; purchase results arrive through
        // onBillingPurchasesResult instead.
        return false;
    }

    @Override
    public boolean onBillingPurchasesResult(String result) {
        // Always returns true: the registry keeps only the latest result and replays it to a
        // billing listener that is set later.
        return PluginRegistry.getInstance().notifyBillingPurchasesResult(result);
    }

    @Override
    public boolean callSubscribeBillingUpdated(String result) {
        return PluginRegistry.getInstance().notifyBillingSubscribeUpdated(result);
    }

    @Override
    public boolean callSubscribeBillingItemDetails(String result) {
        return PluginRegistry.getInstance().notifyBillingSubscribeItemDetails(result);
    }

    @Override
    public boolean callIapBillingItemDetails(String result) {
        return PluginRegistry.getInstance().notifyBillingIapItemDetails(result);
    }

    @Override
    public boolean callIapBillingUnconsumedItemUpdated(String result) {
        return PluginRegistry.getInstance().notifyBillingIapUnconsumedItemUpdated(result);
    }

    @Override
    public boolean callBalanceCurrency(String result) {
        // Returns true only if an offer-wall listener is set to take the balance.
        return PluginRegistry.getInstance().queryCurrencyBalance(result);
    }

    @Override
    public void callRewarded(String result) {
        PluginRegistry.getInstance().notifyReward(result);
    }

    @Override
    public void callStartPlayRewardedVideoAd(String adId) {
        PluginRegistry.getInstance().notifyRewardedVideoAdPlayStart(adId);
    }

    @Override
    public boolean callOrderGSpace(String placement) {
        return PluginRegistry.getInstance().requestGSpaceOrder(placement);
    }

    @Override
    public boolean onPostNotificationCustomData(String data) {
        return false;
    }

    @Override
    public boolean callNetworkOptStatus(String result) {
        // Returns false if the status is not an integer or if no listener is set yet. In the
        // second case the registry keeps the value and replays it later.
        return PluginRegistry.getInstance().notifyNetOptStatus(result);
    }

    @Override
    public boolean callOfflineSearchOffers(String adId) {
        return false;
    }

    @Override
    public boolean callOfferWallAd(String result) {
        return PluginRegistry.getInstance().notifyOfferWallAd(result);
    }

    @Override
    public boolean callNbAd(String result) {
        return PluginRegistry.getInstance().notifyNewbyearAd(result);
    }

    @Override
    public boolean onContactServiceMessageCountNotify(String number) {
        return PluginRegistry.getInstance().notifyContactServiceMessageCount(number);
    }
}
