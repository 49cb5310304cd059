/*
 * Wires up billing once per instance. The purchase manager is registered first, then the store is
 * connected and the event ticks start. After that, activity resume and pause are forwarded to the
 * purchase manager, and offer-wall results are passed on to the game through the message sink.
 */
package app.payment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;


import app.billing.BillingApi;
import app.bridge.CachingMessageSink;
import app.purchase.PurchaseManager;
import app.util.AppUtils;
import events.EventBus;
import offerwall.OfferWallListener;
import offerwall.OfferWallManager;

/**
 * The billing start: connects the store, registers the purchase manager for the billing and server
 * events, drives it from the activities' lifecycle, and starts the offer wall.
 */
public class PaymentManager {
    private static final PaymentManager instance = new PaymentManager();
    private boolean initialized;

    public static PaymentManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        // Repeated calls return at once, so the listeners and lifecycle callbacks are registered
        // only once.
        if (initialized) {
            return;
        }
        initialized = true;
        final PurchaseManager purchases = PurchaseManager.getInstance();
        // The purchase manager's listener and event registration happen before
        // BillingApi.initialize, so they are in place before the store connection is started.
        purchases.registerListener();
        purchases.registerForEvents();
        BillingApi.initialize(application);
        EventBus.getInstance().startTicks();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resumed activity is handed to the purchase manager, and BillingApi is
                // asked to refresh on each resume.
                purchases.onResume(activity);
                BillingApi.refresh();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pause is forwarded for every activity, which pairs each resume with a pause.
                purchases.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The offer wall is configured from the app's manifest meta-data, with every value given
        // as text.
        OfferWallManager.getInstance().init(application, AppUtils.getMetaData(application));
        OfferWallManager.getInstance().setListener(new OfferWallListener() {
            @Override
            public void onSuccess(String message) {
                // Success and failure both reach the game through the same callOfferWallAd call,
                // so the receiver can tell them apart only by the message text.
                CachingMessageSink.getInstance().callOfferWallAd(message);
            }

            @Override
            public void onFailure(String error) {
                CachingMessageSink.getInstance().callOfferWallAd(error);
            }
        });
    }

}
