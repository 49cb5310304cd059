/*
 * Keeps one process-wide rewarded ad on a MaxRewardedWrapper, loading it for a configured ad unit
 * id, reloading after it is hidden, and retrying failures with exponential backoff on AppState's
 * main handler. Callers set an id (setAdUnitId loads immediately, while setAdUnitIdWithoutLoad
 * relies on preload), then check isAdReady and call showAd. The listener installed in loadAd
 * forwards load, display, hide, click and reward events to the optional AdListener, tagged with
 * the key of the last showAd. A display start time lets isAdReady recover when no hide event
 * arrives within 45 s.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads.revenue.MaxRewardedWrapper;
import app.AppState;
import codec.StringDecoder;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class RewardedAdManager {

    private static String TAG = "";

    private static final RewardedAdManager INSTANCE;

    /**
     * Null until a loadAd call passes its checks; replaced on each later successful loadAd.
     */
    private MaxRewardedWrapper rewardedAd;

    /**
     * Static; showAd writes the shown key here and every callback reports it, so loads before the
     * first show carry the initial empty value.
     */
    public static String lastAdUnitId = "";

    static {
        // Runs at class load, setting TAG before the singleton exists.
        TAG = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new RewardedAdManager();
    }

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Optional; callbacks skip it when null, so events before setListener are lost.
     */
    private AdListener listener = null;
    public RewardedAdManager setListener(AdListener listener){
        this.listener = listener;
        return this;
    }

    private String adUnitId = "";
    /**
     * Stores the id unchecked and without loading; call preload afterwards.
     */
    public RewardedAdManager setAdUnitIdWithoutLoad(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
    /**
     * Skips empty ids and the id already set, so it never reloads the same unit; a new id is
     * stored and loaded with the activity from AppState.
     */
    public RewardedAdManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        Activity activity = app.AppState.getActivity();
        loadAd(activity);
        return this;
    }

    public RewardedAdManager preload(Activity activity) {
        loadAd(activity);
        return this;
    }

    /**
     * Any exception during setup is printed and swallowed, so callers are not told the load never
     * started.
     */
    private void loadAd(Activity activity) {
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            // Obtained through getInstance with a new listener each time; no earlier wrapper is
            // destroyed here.
            rewardedAd = MaxRewardedWrapper.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    if (listener != null) {
                        listener.onLoaded(lastAdUnitId);
                    }
                    // reset state on successful load
                    resetRetryAttempt();
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    // Starts the window isAdReady uses to detect a display that never reports
                    // hidden.
                    lastDisplayTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onDisplayed(lastAdUnitId);
                    }
                    resetRetryAttempt();
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    // Clearing the time ends the stuck-display check; the reload below prepares
                    // the next reward ad.
                    lastDisplayTime = 0;
                    if (listener != null) {
                        listener.onHidden(lastAdUnitId);
                    }
                    resetRetryAttempt();
                    if (rewardedAd != null) {
                        rewardedAd.load();
                    }
                }
                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    String message = StringDecoder.decode(new byte[]{}, "") + error.getMessage();
                    Log.e(StringDecoder.decode(new byte[]{}, ""), message);
                    if (listener != null) {
                        listener.onLoadFailed(lastAdUnitId);
                    }
                    // Listener is told first, then a backoff reload is queued.
                    scheduleRetry();
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    if (listener != null) {
                        listener.onClicked(lastAdUnitId);
                    }
                }
                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    String message = StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo();
                    Log.e(StringDecoder.decode(new byte[]{}, ""), message);
                    // Display failures only queue a reload; the listener gets no event.
                    scheduleRetry();
                }

                @Override
                public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                    if (listener != null) {
                        listener.onUserRewarded(lastAdUnitId);
                    }
                }
                @Override
                public void onRewardedVideoStarted(final MaxAd ad) {
                }

                @Override
                public void onRewardedVideoCompleted(final MaxAd ad) {
                }
            });
            rewardedAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consecutive failures; reset on load, display and hide.
     */
    private int retryAttempt = 0;
    private void scheduleRetry() {
        // Delay is 2^retryAttempt seconds: 1 s, 2 s, 4 s and so on up to 512 s, since the count is
        // clamped to 9.
        if (retryAttempt > 9) retryAttempt = 9;
        int r = (int) Math.pow(2, retryAttempt);
        AppState.getMainHandler().postDelayed(retryRunnable, r * 1000);
        retryAttempt++;
    }
    /**
     * Reloads whichever wrapper is current when the delay ends.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.load();
            }
        }
    };

    /**
     * Epoch millis of the current display, 0 when none.
     */
    private long lastDisplayTime = 0;

    /**
     * Does nothing if not ready; the key is recorded before showFrom so the callbacks report it.
     */
    public void showAd(Activity activity, String key) {
        if (isAdReady(key)) {
            lastAdUnitId = key;
            rewardedAd.showFrom(activity, key);
        }
    }

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    public boolean isAdReady(String key) {
        if (rewardedAd == null) {
            return false;
        }
        if (rewardedAd.isReady()) {
            return true;
        } else {
            // A display that began over 45000 ms ago without a hide counts as stuck. For example,
            // started at 5000 and checked at 51000 gives 46000 elapsed, so the time is cleared and
            // one reload starts. The call still returns false.
            if (lastDisplayTime > 0 && (System.currentTimeMillis() - lastDisplayTime > 45000)) {
                lastDisplayTime = 0;
                rewardedAd.load();
            }
            return false;
        }
    }
}
