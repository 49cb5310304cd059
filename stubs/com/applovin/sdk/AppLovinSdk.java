/*
 * Stand-in for the AppLovin MAX SDK entry point (com.applovin.sdk.AppLovinSdk). No network:
 * initialisation completes on the main thread, and the mediation debugger call is recorded.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public static final String VERSION = "12.0.0";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;
    private int debuggerShown;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdk.initialized = true;
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration());
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * This and setUserIdentifier ignore their argument here, unlike the real SDK, which keeps the
     * value for its ad requests.
     */
    public void setMediationProvider(String provider) {
    }

    public void setUserIdentifier(String userId) {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void showMediationDebugger() {
        debuggerShown++;
    }

    /** How many times the mediation debugger was asked for. */
    public int getMediationDebuggerShownCount() {
        return debuggerShown;
    }
}
