/*
 * Four callbacks: one when a reward is earned, and three that follow a rewarded video's start,
 * click and close.
 */
package app.plugin;

/**
 * Rewarded-ad events; each argument is the SDK's id string. Events arriving while no listener is
 * set are dropped.
 */
public interface RewardListener {
    void onReward(String rewardId);

    void onRewardedVideoAdPlayStart(String placement);

    void onRewardedVideoAdPlayClicked(String placement);

    void onRewardedVideoAdClosed(String placement);
}
