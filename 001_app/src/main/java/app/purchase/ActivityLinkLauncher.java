/*
 * Keeps the last attached activity and opens offer click URLs from it, falling back to the app's
 * top activity. Result reports go straight to the offer-wall SDK without touching the activity.
 */
package app.purchase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.config.AppContext;
import app.util.AppUtils;
import offersdk.OfferWallSdk;
import offerwall.OfferRequestBuilder;

/** Opens offer-wall offers from the attached activity and reports their results to the offer wall. */
public class ActivityLinkLauncher {
    private static final ActivityLinkLauncher instance = new ActivityLinkLauncher();
    private Activity activity;

    public static ActivityLinkLauncher getInstance() {
        return instance;
    }

    public void attachActivity(Activity activity, ViewGroup container) {
        // The container is not kept, only the activity, and a later attach replaces the earlier
        // one.
        this.activity = activity;
    }

    /** Opens the offer's click URL. */
    public void openLink(String offerId) {
        // When there is neither an attached nor a top activity, or the click URL is empty, nothing
        // opens.
        Activity host = activity != null ? activity : AppContext.getTopActivity();
        String url = OfferRequestBuilder.getInstance().buildClickUrl(offerId);
        if (host != null && !TextUtils.isEmpty(url)) {
            AppUtils.openUrl(host, url);
        }
    }

    public void requestResult(String offerId, String cost, int channel) {
        OfferWallSdk.builder().reportResult(offerId, cost, channel);
    }
}
