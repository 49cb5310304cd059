/*
 * A process-wide singleton gate that starts work only once AppUtils reports privacy accepted. It
 * then registers the ad and Firebase receivers on the application context and runs a StartupTask.
 * The started flag lets init be called from several entry points.
 */
package com.sdk.chartboost.Libraries.Privacy.model;

import android.app.Application;

import app.util.AppUtils;

import startup.StartupTask;

import com.sdk.chartboost.Libraries.Tracking.AdsReceiverRegistrar;
import com.sdk.chartboost.Libraries.Tracking.FirebaseReceiverRegistrar;

public class PrivacyManager {

    private static final PrivacyManager instance = new PrivacyManager();
    private boolean started = false;

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return instance;
    }

    private void startTrackers(Application application) {
        AdsReceiverRegistrar adsReceiverRegistrar = new AdsReceiverRegistrar(application.getApplicationContext());
        adsReceiverRegistrar.registerReceiver();
        FirebaseReceiverRegistrar firebaseReceiverRegistrar = new FirebaseReceiverRegistrar(application.getApplicationContext());
        firebaseReceiverRegistrar.registerReceiver();
    }

    public void init(Application application) {
        // A call before acceptance returns without setting started, so a later call after
        // acceptance still starts everything.
        if (started || !AppUtils.isPrivacyAccepted(application)) {
            return;
        }
        started = true;
        // The receivers are registered before the StartupTask runs.
        startTrackers(application);
        new StartupTask().run(application);
    }
}
