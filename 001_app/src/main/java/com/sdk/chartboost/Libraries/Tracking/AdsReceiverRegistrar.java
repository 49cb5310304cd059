/*
 * Creates a network-change receiver and has it register itself with the context, using the intent
 * filter that the receiver builds.
 */
package com.sdk.chartboost.Libraries.Tracking;

import android.content.Context;

/**
 * Registers the network-change receiver with the filter it builds.
 */
public class AdsReceiverRegistrar {
    private final Context context;

    public AdsReceiverRegistrar(Context context) {
        this.context = context;
    }

    /**
     * Each call registers a new receiver.
     */
    public void registerReceiver() {
        ChartBoostAdsReceiver receiver = new ChartBoostAdsReceiver();
        receiver.registerWith(context, receiver.createIntentFilter());
    }
}
