/*
 * A singleton that loads a single MAX banner through MaxBannerWrapper and displays it in a
 * non-focusable PopupWindow over the current activity. attach stores the activity, starts the load
 * and computes the popup size from the screen width at a 320:50 ratio. show moves the banner view
 * into a popup placed at the top or at the bottom of the screen and starts refreshing. destroy
 * tears down the banner and the popup and loads again while an activity is attached;
 * changeAdUnitId posts destroy to the main handler so that the reload uses the new id.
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

import ads.revenue.MaxBannerWrapper;
import app.AppState;
import codec.StringDecoder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * 横幅广告管理器
 */
public class BannerManager {

    private static String tag = "";
    private static final BannerManager instance = new BannerManager();
    /**
     * The banner is static and shared. loadBanner returns early while it is non-null, so only one
     * banner exists until destroy clears it.
     */
    private static MaxBannerWrapper banner;

    private AdListener listener = null;
    private Activity currentActivity = null;
    private String adUnitId = "";
    /**
     * Set by the load-failure callback and reset at each loadBanner call; show checks it and
     * destroys and reloads instead of displaying.
     */
    private boolean loadFailed = false;

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
    }

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return instance;
    }

    /**
     * activity must be assigned before loadBanner, which checks it. The sizes are then derived
     * from it: a screen 1080 pixels wide gives a height of 1080 / 6.4 = 168.75, truncated to 168,
     * and a screen 2340 pixels tall gives a bottomMargin of 2340 - 168 = 2172.
     */
    public void attach(Activity activity, ViewGroup layout) {
        this.activity = activity;
        currentActivity = activity;
        loadBanner();
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        bannerHeight = (int) (screenWidth / (320f / 50f));
        bottomMargin = activity.getResources().getDisplayMetrics().heightPixels - bannerHeight;
    }

    public BannerManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public BannerManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Checks the unit id against empty and the decoded constant, and checks that the activity is
     * alive, before creating anything.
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
        // Cleared even when a banner already exists, so a later show will not destroy it again.
        loadFailed = false;
        if (banner != null) {
            return;
        }
        banner = new MaxBannerWrapper(adUnitId, activity);
        banner.setAdListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) listener.onLoaded("");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) listener.onDisplayed("");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) listener.onLoadFailed("");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) listener.onHidden("");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) listener.onClicked("");
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }
        });
        banner.load();
    }

    /**
     * Looks up a dimension resource by decoded names and returns 0 when no such resource exists.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        return resourceId > 0 ? context.getResources().getDimensionPixelOffset(resourceId) : 0;
    }

    private int bottomMargin;
    private Activity activity;
    private int screenWidth;
    private int bannerHeight;
    private PopupWindow popupWindow = null;

    /**
     * Callers must ensure banner is non-null, since its view becomes the popup content. The popup
     * takes no focus and uses a transparent background.
     */
    private void createPopup() {
        if (currentActivity == null || currentActivity.isFinishing()) return;
        popupWindow = new PopupWindow(currentActivity);
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(bannerHeight);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setContentView(banner.getView());
    }

    private boolean isActivityAttached() {
        return currentActivity != null;
    }

    /**
     * An Android view can have only one parent, so the banner view is removed from any previous
     * parent before it is placed in a new popup.
     */
    private void detachBanner() {
        if (banner == null || !isActivityAttached()) return;
        View bannerView = banner.getView();
        if (banner.getView().getParent() != null) {
            ((ViewGroup) banner.getView().getParent()).removeView(bannerView);
        }
    }

    /**
     * With direction 2 the popup sits at y = 0; any other value places it at bottomMargin plus the
     * status bar height. For example, 2172 + 63 gives 2235.
     */
    public void show(Activity newActivity, int direction) {
        if (loadFailed) {
            destroy();
            return;
        }
        if (newActivity == null || newActivity.isFinishing() || banner == null) return;
        if (!isActivityAttached() || banner.getView() == null) return;

        // Compares hash codes to detect a switch of activity, and dismisses the popup that belongs
        // to the old activity's window.
        if (newActivity.hashCode() != currentActivity.hashCode() && popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        currentActivity = newActivity;
        // The view is detached only when no popup is showing, so a visible popup keeps its
        // content.
        if (popupWindow == null || !popupWindow.isShowing()) detachBanner();
        if (popupWindow == null) createPopup();
        if (!popupWindow.isShowing()) {
            ViewGroup rootView = currentActivity.findViewById(android.R.id.content);
            int y = direction == 2 ? 0 : bottomMargin + getStatusBarHeight(newActivity);
            popupWindow.showAtLocation(rootView, Gravity.TOP, 0, y);
        }
        banner.startRefresh();
    }

    public BannerManager changeAdUnitId(String newId) {
        if (TextUtils.isEmpty(newId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(newId, adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        adUnitId = newId;
        StringDecoder.decode(new byte[]{}, "");
        // destroy runs later on the main handler, and the loadBanner call inside it reads the id
        // that has just been stored.
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
        return this;
    }

    /**
     * The view is detached before the banner is destroyed. The banner is then set to null so that
     * loadBanner creates a new one, and the popup is dismissed afterwards.
     */
    public void destroy() {
        detachBanner();
        if (banner != null) banner.destroy();
        banner = null;
        if (isActivityAttached()) loadBanner();
        if (popupWindow != null) popupWindow.dismiss();
        popupWindow = null;
    }
}
