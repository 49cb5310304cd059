/*
 * Single shared entry point that configures the offer wall SDK from a key map and forwards show,
 * open and report calls to ActivityLinkLauncher. init builds the SDK only when both the app id and
 * the app key are non-empty and differ from a fixed decoded value. It then registers a callback
 * that relays results to whatever listener setListener stored most recently, so the listener may
 * be set before or after init. setUserEnabled and closeOffer act only when the tag matches the
 * provider name, ignoring case.
 */
package offerwall;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.purchase.ActivityLinkLauncher;
import codec.StringDecoder;
import offersdk.OfferWallSdk;

import java.util.Map;

public class OfferWallManager {
    /**
     * Created eagerly in the static block, right after providerName is assigned.
     */
    private final static OfferWallManager instance;

    private static String providerName = "";

    static {
        providerName = StringDecoder.decode(new byte[]{}, "");
        instance = new OfferWallManager();
    }

    private OfferWallManager() {

    }

    public static OfferWallManager getInstance() {
        return instance;
    }

    /**
     * Read when each callback fires rather than captured, so a later setListener redirects
     * results, and a null listener drops them.
     */
    private OfferWallListener listener;


    public void showInView(Activity osActivity, ViewGroup splitRootContainer) {
        ActivityLinkLauncher.getInstance().attachActivity(osActivity, splitRootContainer);
    }

    public void init(Application application, Map<String, String> map) {
        if (map != null) {
            String appId = map.get(StringDecoder.decode(new byte[]{}, ""));
            String appKey = map.get(StringDecoder.decode(new byte[]{}, ""));
            // If either value is missing or equals the decoded value, init does nothing and no
            // callback is registered.
            if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, "")) &&
                    !TextUtils.isEmpty(appKey) && !TextUtils.equals(appKey, StringDecoder.decode(new byte[]{}, ""))) {
                OfferWallSdk.builder()
                        .withAppId(appId)
                        .withAppKey(appKey)
                        .withContext(application)
                        .build();
                // The listener goes through a separate builder() call after build(), and the built
                // result above is not kept.
                OfferWallSdk.builder().setListener(new OfferWallListener() {
                    @Override
                    public void onSuccess(String message) {
                        if (listener != null) {
                            listener.onSuccess(message);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                });
            }
        }
    }

    public void openOffer(String tag) {
        ActivityLinkLauncher.getInstance().openLink(tag);
    }

    public void reportEvent(String offerId, String cost, int channel) {
        ActivityLinkLauncher.getInstance().requestResult(offerId, cost, channel);
    }

    public void setUserEnabled(String tag, boolean value) {
        // A call with any other tag is ignored without notice.
        if (providerName.equalsIgnoreCase(tag)) {
            OfferWallSdk.builder().withUserEnabled(value).apply();
        }
    }

    public void setListener(OfferWallListener listener){
        this.listener = listener;
    }

    public void closeOffer(String tag) {
        if (providerName.equalsIgnoreCase(tag)) {
            OfferWallSdk.builder().closeOffers();
        }

    }

}
