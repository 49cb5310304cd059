/*
 * Keeps one MAX banner, wrapped by MaxBannerWrapper, and shows it in a PopupWindow laid over the
 * host activity's content. attach records the activity, starts loadBanner and computes a 320:50
 * banner size from the screen width. show then moves the banner view into a popup, places it at
 * the top or near the bottom, and starts refresh. destroy tears down the banner and the popup and,
 * when a host activity is known, loads a replacement at once, which is how changeAdUnitId and a
 * failed load recover. Load outcomes reach an optional AdListener.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.revenue.MaxBannerWrapper;
import app.AppState;
import codec.StringDecoder;

public class BannerAdManager {

    /**
     * Static, so the banner outlives any single host activity. loadBanner creates it only when it
     * is null.
     */
    private static MaxBannerWrapper adView;
    /**
     * Pixel sizes computed in attach and read by createPopup and show.
     */
    private int bannerHeight, screenWidth, bannerOffset;
    private ViewGroup adContainer = null;
    /**
     * The banner is built with this activity. hostActivity is the one the popup is shown over, and
     * show updates it.
     */
    private Activity activity = null;
    private AdListener listener = null;
    private Activity hostActivity = null;
    private static final BannerAdManager instance;
    private String adUnitId = "";
    /**
     * Set by a failed load and cleared when loadBanner passes its guards. show reacts to it by
     * destroying the banner and reloading.
     */
    private boolean loadFailed = false;
    private static String tag = "";
    private PopupWindow bannerPopup = null;

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
        instance = new BannerAdManager();
    }

    private BannerAdManager() {
    }

    /**
     * The unit id must be non-empty and differ from the decoded constant, and the build activity
     * must still be alive.
     */
    private void loadBanner() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Cleared before the adView check, so a call that finds a banner already present still
        // resets the failure flag.
        loadFailed = false;

        if (adView != null) {
            return;
        }

        adView = new MaxBannerWrapper(adUnitId, activity);
        adView.setAdListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onClicked("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                if (listener != null) {
                    listener.onDisplayed("");
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) {
                    listener.onHidden("");
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // The next show call sees this flag and destroys the banner, and destroy reloads
                // it.
                loadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getMessage());
                if (listener != null) {
                    listener.onLoadFailed("");
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) {
                    listener.onLoaded("");
                }
            }
        });
        adView.load();
    }

    /**
     * Looks up a dimension resource by its decoded name. It returns that resource's pixel offset,
     * or 0 when getIdentifier returns 0 because no such resource exists.
     */
    private int getStatusBarOffset(Context context) {
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        return resourceId > 0 ? context.getResources().getDimensionPixelOffset(resourceId) : 0;
    }

    /**
     * Requires adView to exist. The popup holds the banner's view, uses the computed width and
     * height, ignores focus and outside touches, and has a fully transparent background.
     */
    private void createPopup() {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        bannerPopup = new PopupWindow(hostActivity);
        bannerPopup.setWidth(screenWidth);
        bannerPopup.setHeight(bannerHeight);
        bannerPopup.setFocusable(false);
        bannerPopup.setOutsideTouchable(false);
        bannerPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        bannerPopup.setContentView(adView.getView());
    }

    public static BannerAdManager getInstance() {
        return instance;
    }

    private boolean hasHostActivity() {
        return hostActivity != null;
    }

    /**
     * An Android view can have only one parent, so the banner view must be detached before it
     * becomes the popup's content.
     */
    private void removeAdFromParent() {
        if (adView != null && hasHostActivity() && adView.getView().getParent() != null) {
            ViewGroup parent = (ViewGroup) adView.getView().getParent();
            View view = adView.getView();
            parent.removeView(view);
        }
    }

    /**
     * Order matters here. The old banner is detached and destroyed before loadBanner runs, because
     * loadBanner does nothing while adView is non-null. The popup is dismissed last, so the next
     * show builds a new popup around the new view.
     */
    public void destroy() {
        removeAdFromParent();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (hasHostActivity()) {
            loadBanner();
        }

        if (bannerPopup != null) {
            bannerPopup.dismiss();
            bannerPopup = null;
        }
    }

    public BannerAdManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Stops early when the last load failed (destroy then reloads), when the activity is gone, or
     * when no banner or host activity exists.
     */
    public void show(Activity activity, int layout) {
        if (loadFailed) {
            destroy();
            return;
        }
        if (activity == null || activity.isFinishing() || adView == null) {
            return;
        }

        if (!hasHostActivity()) {
            return;
        }

        if (adView.getView() == null) {
            return;
        }

        // A popup built for the previous activity is dismissed when a different activity arrives,
        // so a new popup is created for the new one.
        if (activity.hashCode() != hostActivity.hashCode() && bannerPopup != null) {
            bannerPopup.dismiss();
            bannerPopup = null;
        }

        hostActivity = activity;

        // The view is detached only when no popup is showing it, so a banner that is already
        // visible stays in place.
        if (bannerPopup == null || !bannerPopup.isShowing()) {
            removeAdFromParent();
        }

        if (bannerPopup == null) {
            createPopup();
        }

        if (!bannerPopup.isShowing()) {
            ViewGroup rootView = (ViewGroup) hostActivity.findViewById(android.R.id.content);
            // Layout 2 pins the banner at the top, with y at 0. Otherwise y is bannerOffset plus
            // the status bar offset: on a 1080x2340 screen with a 63-pixel status bar, that is
            // 2172 + 63 = 2235.
            bannerPopup.showAtLocation(rootView, Gravity.TOP, 0, layout == 2 ? 0 : bannerOffset + getStatusBarOffset(activity));
        }

        adView.startRefresh();
    }

    public void attach(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.hostActivity = activity;
        this.adContainer = adContainer;
        // loadBanner runs before the sizes are computed. It does not read them; only createPopup
        // and show do.
        loadBanner();

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Keeps the 320:50 aspect ratio at full width. A 1080-pixel screen gives 1080 / 6.4 =
        // 168.75, which truncates to 168.
        bannerHeight = (int) (screenWidth / (320f / 50f));
        // The y position that puts the popup's top edge one banner height above the screen bottom,
        // for example 2340 - 168 = 2172.
        bannerOffset = activity.getResources().getDisplayMetrics().heightPixels - bannerHeight;
    }

    public BannerAdManager changeAdUnitId(String newAdUnitId) {
        if (TextUtils.isEmpty(newAdUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(newAdUnitId, adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }

        adUnitId = newAdUnitId;
        StringDecoder.decode(new byte[]{}, "");

        // destroy is posted to the main thread. There it removes the old banner and, if a host
        // activity is set, loads a new one with the new id.
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
        return this;
    }
}
