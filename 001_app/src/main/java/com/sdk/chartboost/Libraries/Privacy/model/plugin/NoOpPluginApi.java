package com.sdk.chartboost.Libraries.Privacy.model.plugin;

/**
 * Implementation of ChartBoostAndroidPluginApi that does nothing and returns false everywhere.
 */
public class NoOpPluginApi implements ChartBoostAndroidPluginApi {

    @Override
    public boolean onPostNotificationCustomData(String args) {
        return false;
    }

    @Override
    public void callWinPluginInit() {

    }

    @Override
    public void callFailedPluginInit(String args) {

    }

    @Override
    public boolean onLaunchAppCallBack(String args) {
        return false;
    }

    @Override
    public boolean onContactServiceMessageCountNotify(String args) {
        return false;
    }

    @Override
    public boolean onBillingPurchasesResult(String args) {
        return false;
    }

    @Override
    public boolean callOfflineSearchOffers(String args) {
        return false;
    }

    @Override
    public boolean callOfferWallAd(String args) {
        return false;
    }

    @Override
    public void callDisplayBanner(String args) {

    }

    @Override
    public void callClickBanner(String args) {

    }

    @Override
    public void callCloseBanner(String args) {

    }

    @Override
    public boolean callNbAd(String args) {
        return false;
    }

    @Override
    public void callDisplayInterstitialAd(String args) {

    }

    @Override
    public void callClickInterstitialAd(String args) {

    }

    @Override
    public void callCloseInterstitialAd(String args) {

    }

    @Override
    public void callRewarded(String args) {

    }

    @Override
    public void callClickPlayRewardedVideoAd(String args) {

    }

    @Override
    public void callStartPlayRewardedVideoAd(String args) {

    }

    @Override
    public void callCloseRewardedVideoAd(String args) {

    }

    @Override
    public boolean callNetworkOptStatus(String args) {
        return false;
    }

    @Override
    public boolean callStuffTurnTransform(boolean isTurn) {
        return false;
    }

    @Override
    public boolean callCodeInvite(String args) {
        return false;
    }

    @Override
    public boolean callIapBillingItemDetails(String args) {
        return false;
    }

    @Override
    public boolean callIapBillingUnconsumedItemUpdated(String args) {
        return false;
    }

    @Override
    public boolean callSubscribeBillingItemDetails(String args) {
        return false;
    }

    @Override
    public boolean callSubscribeBillingUpdated(String args) {
        return false;
    }

    @Override
    public boolean callBillingPurchasesResult(int code1, String args) {
        return false;
    }

    @Override
    public boolean callOrderGSpace(String args) {
        return false;
    }

    @Override
    public boolean callBalanceCurrency(String args) {
        return false;
    }
}
