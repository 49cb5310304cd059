/*
 * An Application with multidex support that hands itself to PrivacyManager.init when the process
 * starts.
 */
package com.sdk.chartboost.Libraries.Privacy.model;

import androidx.multidex.MultiDexApplication;

public class ChartBoostAdApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        PrivacyManager.getInstance().init(this);
    }
}
