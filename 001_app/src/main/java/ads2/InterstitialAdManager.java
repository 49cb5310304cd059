/*
 * Keeps one process-wide interstitial ad on a MaxInterstitialWrapper, loading it for a configured
 * ad unit id and reloading it after it is hidden or fails. Callers set an id (setAdUnitId loads at
 * once, while setAdUnitIdWithoutLoad needs a later preload), then check isAdReady and call showAd.
 * The MAX listener installed in loadAd forwards events to the optional AdListener, tagged with the
 * key of the last showAd call. It also drives a failure counter that scheduleRetry turns into an
 * exponential delay on the main handler from AppState.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads.revenue.MaxInterstitialWrapper;
import app.AppState;
import codec.StringDecoder;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

public class InterstitialAdManager {

    private static String TAG = "";

    private static final InterstitialAdManager INSTANCE;

    /**
     * Current wrapper; null until a loadAd call passes its checks, and destroyed and replaced on
     * each later successful loadAd.
     */
    private MaxInterstitialWrapper interstitialAd;

    /**
     * Static and shared: showAd sets it to the key being shown, and every listener callback passes
     * it on, so load events before the first show report the initial empty value.
     */
    public static String lastAdUnitId = "";

    static {
        // Runs once at class load; TAG is assigned before the singleton is built.
        TAG = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new InterstitialAdManager();
    }

    private InterstitialAdManager() {
        // constructor nội bộ chỉ dùng instance singleton
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Epoch milliseconds of the last display or hide; 0 until the first display.
     */
    private long timestamp = 0;

    /**
     * Optional; every callback checks it for null, so events that arrive before setListener are
     * dropped.
     */
    private AdListener listener = null;
    public InterstitialAdManager setListener(AdListener listener){
        this.listener = listener;
        return this;
    }

    private String adUnitId = "";
    /**
     * Stores the id with no checks and no load; call preload afterwards to fetch an ad.
     */
    public InterstitialAdManager setAdUnitIdWithoutLoad(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
    /**
     * Ignores an empty id and the id already set, so repeating the call does not reload; otherwise
     * stores it and loads with the activity from AppState, which loadAd rejects if null or
     * finishing.
     */
    public InterstitialAdManager setAdUnitId(String adUnitId) {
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

    public InterstitialAdManager preload(Activity activity) {
        loadAd(activity);
        return this;
    }

    /**
     * Validates the id and activity before touching the wrapper, so a rejected call leaves any
     * existing ad in place.
     */
    private void loadAd(Activity activity) {
        // Kiểm tra adUnitId
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Từ chối adUnitId trùng với giá trị cố định
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (interstitialAd != null) {
            // The old wrapper is destroyed before a new one is built, so only one interstitial and
            // listener stay live.
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialWrapper(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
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
                if (listener != null) {
                    listener.onDisplayed(lastAdUnitId);
                }
                updateTimestamp();
                resetRetryAttempt();
            }
            @Override
            public void onAdHidden(final MaxAd ad) {
                // Counter is reset before the immediate reload, so a failure of that reload starts
                // again from a 1 s delay; reloading here keeps an ad ready for the next showAd.
                resetRetryAttempt();
                if (interstitialAd != null) {
                    interstitialAd.load();
                }
                if (listener != null) {
                    listener.onHidden(lastAdUnitId);
                }
                updateTimestamp();
            }
            @Override
            public void onAdLoadFailed(final String adUnitId, final com.applovin.mediation.MaxError error) {
                String message = StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo();
                Log.e(StringDecoder.decode(new byte[]{}, ""), message);
                if (listener != null) {
                    listener.onLoadFailed(lastAdUnitId);
                }
                // Listener hears about the failure before the backoff reload is queued.
                scheduleRetry();
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final com.applovin.mediation.MaxError error) {
                String message = StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo();
                Log.e(StringDecoder.decode(new byte[]{}, ""), message);
                // Display failures are not passed to the listener; they only queue a reload.
                scheduleRetry();
            }
            @Override
            public void onAdClicked(final MaxAd ad) {
                if (listener != null) {
                    listener.onClicked(lastAdUnitId);
                }
            }
        });
        interstitialAd.load();
    }

    /**
     * Consecutive failures; reset to 0 on load, display and hide.
     */
    private int retryAttempt = 0;
    private void scheduleRetry() {
        // Delay is 2^retryAttempt seconds: failures give 1 s, 2 s, 4 s and so on, and from the
        // eleventh on the count is clamped to 9, so the delay stays at 512 s (512000 ms).
        if (retryAttempt > 9) retryAttempt = 9;
        int r = (int) Math.pow(2, retryAttempt);
        AppState.getMainHandler().postDelayed(retryRunnable, r * 1000);
        retryAttempt++;
    }
    /**
     * Reloads whichever wrapper is current when it fires, not necessarily the one that failed.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.load();
            }
        }
    };

    public void updateTimestamp() {
        Date now = new Date();
        timestamp = now.getTime();
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Does nothing when no ad is ready; the key is recorded before showFrom so the display and
     * later callbacks report it.
     */
    public void showAd(Activity activity, String key) {
        if (isAdReady(key)) {
            lastAdUnitId = key;
            interstitialAd.showFrom(activity, key);
        }
    }

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    /**
     * False until loadAd has created a wrapper, otherwise whatever the wrapper's isReady reports.
     */
    public boolean isAdReady(String key) {
        // Trả về false an toàn nếu quảng cáo chưa được khởi tạo
        if (interstitialAd == null) {
            return false;
        }

        if (interstitialAd.isReady()) {
            return true;
        } else {
            return false;
        }
    }
}
