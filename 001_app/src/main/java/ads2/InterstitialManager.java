/*
 * A singleton that keeps one MaxInterstitialWrapper for the current unit id and forwards its
 * events to a listener along with the static placement. The ad reloads after each hide, and failed
 * loads or displays are retried on the main handler with exponential backoff. setAdUnitId loads at
 * once using AppState's activity, setAdUnitIdSilently only stores the id, and load(activity)
 * starts a load explicitly. show sets the placement and displays the ad only when it is ready.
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

public class InterstitialManager {

    private static String tag = "";
    private static final InterstitialManager instance = new InterstitialManager();
    private MaxInterstitialWrapper interstitialAd;
    private AdListener listener = null;

    /**
     * Wall-clock milliseconds of the last display or hide; it stays 0 until one happens.
     */
    private long lastShownTime = 0L;

    private String adUnitId = "";
    /**
     * The exponent for the retry delay; it is reset on load, display and hide.
     */
    private int retryAttempt = 0;

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Set by show before each display and passed to every callback, including onAdLoaded, which
     * therefore reports the previous placement, or "" before any show.
     */
    public static String placement = "";

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        return instance;
    }

    /**
     * Empty or unchanged ids are ignored; a new id triggers an immediate load on AppState's
     * activity.
     */
    public InterstitialManager setAdUnitId(String adUnitId) {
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
        loadAd(AppState.getActivity());
        return this;
    }

    /**
     * Stores the id without validation and without loading.
     */
    public InterstitialManager setAdUnitIdSilently(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    private void loadAd(Activity act) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (act == null || act.isFinishing()) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The previous wrapper is destroyed first, so only one wrapper is alive at a time.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new MaxInterstitialWrapper(adUnitId, act);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) listener.onLoaded(placement);
                resetRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) listener.onDisplayed(placement);
                recordShowTime();
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                resetRetry();
                if (interstitialAd != null) interstitialAd.load();
                if (listener != null) listener.onHidden(placement);
                // Recorded on hide as well as on display, so after a full cycle lastShownTime
                // holds the hide time.
                recordShowTime();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) listener.onClicked(placement);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                if (listener != null) listener.onLoadFailed(placement);
                scheduleRetry();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                scheduleRetry();
            }
        });
        interstitialAd.load();
    }

    private void resetRetry() {
        retryAttempt = 0;
    }

    // 指数退避重试，最长间隔 2^9 秒
    private void scheduleRetry() {
        if (retryAttempt > 9) retryAttempt = 9;
        double delayMs = 1000 * Math.pow(2, retryAttempt);
        AppState.getMainHandler().postDelayed(retryRunnable, (int) delayMs);
        retryAttempt++;
    }

    /**
     * Loads whichever wrapper is current when it runs, so a retry after loadAd has replaced the
     * wrapper loads the new one.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.load();
            }
        }
    };

    public void show(Activity act, String place) {
        // Does nothing when no wrapper exists or the wrapper is not ready.
        if (!isReady(place)) return;
        placement = place;
        interstitialAd.showFrom(act, place);
    }

    /**
     * Readiness depends only on the wrapper.
     */
    public boolean isReady(String place) {
        if (interstitialAd == null) return false;
        if (interstitialAd.isReady()) return true;
        return false;
    }

    public void recordShowTime() {
        lastShownTime = new Date().getTime();
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public InterstitialManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialManager load(Activity activity) {
        loadAd(activity);
        return this;
    }
}
