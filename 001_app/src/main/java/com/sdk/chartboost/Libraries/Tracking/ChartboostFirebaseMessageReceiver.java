package com.sdk.chartboost.Libraries.Tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.AppUtils;
import codec.StringDecoder;

/**
 * Class to receive firebase notifications
 */
public class ChartboostFirebaseMessageReceiver extends BroadcastReceiver {
    public static final int TYPE_OPEN_ACTIVITY = 16;
    public static final int TYPE_DISMISS = 17;
    public static final int TYPE_NONE = -18;
    public static String ACTION_KEY = "ACTION";
    public static String TYPE_KEY = "TYPE";
    public static String CLICK_ACTION_KEY = "CLICK_ACTION";
    public static String CUSTOM_DATA_KEY = "custom_data";
    public static String RECEIVED_ACTION = "com.firebase.message.cloud.received";

    static {
        byte[] actionBytes = new byte[]{};
        ACTION_KEY = StringDecoder.decode(actionBytes, "");
        byte[] typeBytes = new byte[]{};
        TYPE_KEY = StringDecoder.decode(typeBytes, "");
        byte[] clickActionBytes = new byte[]{};
        CLICK_ACTION_KEY = StringDecoder.decode(clickActionBytes, "");
        byte[] customDataBytes = new byte[]{};
        CUSTOM_DATA_KEY = StringDecoder.decode(customDataBytes, "");
        byte[] receivedActionBytes = new byte[]{};
        RECEIVED_ACTION = StringDecoder.decode(receivedActionBytes, "");
    }

    /**
     * Tool methods: Start activity with data
     */
    private void startLaunchActivity(Context context, String lastOfferCode, String action) {
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            Intent intent;
            if (!TextUtils.isEmpty(action) && AppUtils.canHandleIntent(context, action)) {
                intent = new Intent();
                intent.setAction(action);
            } else {
                intent = pm.getLaunchIntentForPackage(packageName);
            }
            if (intent != null) {
                if (!TextUtils.isEmpty(lastOfferCode)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CUSTOM_DATA_KEY, lastOfferCode);
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVED_ACTION);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String lastOfferCode = StringDecoder.decode(new byte[]{}, ""), action;
        int type;

        if (intent.hasExtra(ACTION_KEY)) {
            lastOfferCode = intent.getStringExtra(ACTION_KEY);
        }
        if (intent.hasExtra(TYPE_KEY)) {
            type = intent.getIntExtra(TYPE_KEY, TYPE_NONE);
        } else {
            type = TYPE_NONE;
        }
        if (intent.hasExtra(CLICK_ACTION_KEY)) {
            action = intent.getStringExtra(CLICK_ACTION_KEY);
        } else {
            action = "";
        }
        if (type == TYPE_OPEN_ACTIVITY) {
            startLaunchActivity(context, lastOfferCode, action);
        }
    }

}
