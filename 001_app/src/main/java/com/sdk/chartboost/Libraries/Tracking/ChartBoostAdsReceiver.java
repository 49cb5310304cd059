package com.sdk.chartboost.Libraries.Tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import analytics2.EventTracker;
import codec.StringDecoder;
import app.launcher.AppSettings;
import app.util.AppUtils;
import app.util.DeviceInfo;

public class ChartBoostAdsReceiver extends BroadcastReceiver {

    private static String action = "";

    static {
        byte[] des = new byte[]{};
        action = StringDecoder.decode(des, "");
    }

    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        return intentFilter;
    }

    public void registerWith(Context context, IntentFilter intentFilter) {
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!AppUtils.isReady(context)) {
            return;
        }
        try {
            boolean isNew = DeviceInfo.isNetworkConnected(context);
            String connectStatus = StringDecoder.decode(new byte[]{}, "") + isNew;
            if (isNew) {
                try {
                    EventTracker.notifyNetworkChanged(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppSettings.getInstance().refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
