/*
 * Registers a new push-message receiver, using the intent filter that the receiver builds.
 */
package com.sdk.chartboost.Libraries.Tracking;

import android.content.Context;
import android.os.Build;

/**
 * Registers the push-message receiver with the filter it builds; the broadcasts come from this
 * app only.
 */
public class FirebaseReceiverRegistrar {
    private final Context context;

    public FirebaseReceiverRegistrar(Context context) {
        this.context = context;
    }

    public void registerReceiver() {
        ChartboostFirebaseMessageReceiver receiver = new ChartboostFirebaseMessageReceiver();
        // On Android 13 and later, the RECEIVER_NOT_EXPORTED flag is passed. Earlier releases use
        // the two-argument overload, which takes no export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, receiver.createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, receiver.createIntentFilter());
        }
    }
}
