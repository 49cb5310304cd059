package com.sdk.chartboost.Libraries.Tracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.AppUtils;
import codec.StringDecoder;
import overlay.OverlayManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AppsFlyerFirebaseMessageService extends FirebaseMessagingService {

    /**
     * Read localized text
     */
    private String getLocalizedValue(Map<String, String> data) {
        if (data == null) {
            return null;
        }
        if (data.isEmpty()) {
            return null;
        }
        Locale locale = Locale.getDefault();
        String countryLanguage = locale.toString().toLowerCase();
        String language = locale.getLanguage();

        return data.containsKey(countryLanguage) ? data.get(countryLanguage) :
                data.containsKey(language) ? data.get(language) :
                        data.containsKey(StringDecoder.decode(new byte[]{}, "")) ? data.get(StringDecoder.decode(new byte[]{}, "")) : "";
    }

    private void fetchString() {
        byte[] array = {};
        StringDecoder.decode(array, "");
    }

    private static String decodedTag = "";

    static {
        byte[] fboffer = new byte[]{};
        decodedTag = StringDecoder.decode(fboffer, "");
    }

    /**
     * Tool methods: show system notification bar
     */
    private void showNotification(String title, String body, String lastOfferCode, int iconResId, String action) {

        Context context = this;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        int notifyId = new Random(System.nanoTime()).nextInt();
        try {
// Prevent duplicates. Keep no more than one if the content is the same
            String titleAndBody = title + body;
            notifyId = titleAndBody.hashCode();
        } catch (Exception e) {
        }

        String channelId = context.getPackageName();
        PendingIntent contentIntent = createPendingIntent(context, lastOfferCode, action);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setContentTitle(title)
                .setContentText(body).setContentIntent(contentIntent).setPriority(NotificationCompat.PRIORITY_HIGH).
                        setAutoCancel(true).setSmallIcon(iconResId).setWhen(System.currentTimeMillis());
        boolean timeLimit = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 7;
        if (timeLimit) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();

        if (notifyId < 0) {
            notifyId = notifyId & Integer.MAX_VALUE;
        }
        if (mNotificationManager != null)
            mNotificationManager.notify(notifyId, notification);
// Dismiss the notification
        OverlayManager.getInstance().dismiss(lastOfferCode);
    }

    /**
     * Tool methods: show system notification bar
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showNotificationWithIcon(String title, String body, String lastOfferCode, IconCompat headerIcon, String action) {

        Context context = this;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        int notifyId = new Random(System.nanoTime()).nextInt();
        try {
// Prevent duplicates. Keep no more than one if the content is the same
            String titleAndBody = title + body;
            notifyId = titleAndBody.hashCode();
        } catch (Exception e) {
        }

        String channelId = context.getPackageName();
        PendingIntent contentIntent = createPendingIntent(context, lastOfferCode, action);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setContentTitle(title)
                .setContentText(body).setContentIntent(contentIntent).setPriority(NotificationCompat.PRIORITY_HIGH).
                        setAutoCancel(true).setSmallIcon(headerIcon).setWhen(System.currentTimeMillis());
        boolean timeLimit = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 7;
        if (timeLimit) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();

        if (notifyId < 0) {
            notifyId = notifyId & Integer.MAX_VALUE;
        }
        if (mNotificationManager != null)
            mNotificationManager.notify(notifyId, notification);
// Dismiss the notification
        OverlayManager.getInstance().dismiss(lastOfferCode);
    }

    private PendingIntent createPendingIntent(Context context, String lastOfferCode, String action) {
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = createLaunchIntent(context, lastOfferCode, action);
            contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, ChartboostFirebaseMessageReceiver.class);
            intent.putExtra(ChartboostFirebaseMessageReceiver.TYPE_KEY, ChartboostFirebaseMessageReceiver.TYPE_OPEN_ACTIVITY);
            if (lastOfferCode != null) {
                intent.putExtra(ChartboostFirebaseMessageReceiver.ACTION_KEY, lastOfferCode);
            }
            if (!TextUtils.isEmpty(action)) {
                intent.putExtra(ChartboostFirebaseMessageReceiver.CLICK_ACTION_KEY, action);
            }
            contentIntent =
                    PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;
    }

    private PendingIntent createDismissIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChartboostFirebaseMessageReceiver.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), ChartboostFirebaseMessageReceiver.TYPE_DISMISS);
        return PendingIntent.getBroadcast(context, (int) (1 + System.currentTimeMillis()), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent createLaunchIntent(Context context, String lastOfferCode, String action) {
        String packageName = getPackageName();
        PackageManager pm = getPackageManager();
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
                bundle.putString(StringDecoder.decode(new byte[]{}, ""), lastOfferCode);
                intent.putExtras(bundle);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        try {
            StringDecoder.decode(new byte[]{}, "");
            if (remoteMessage.getData() == null || remoteMessage.getData().size() <= 0) {
                return;
            }
            String dataStr = StringDecoder.decode(new byte[]{}, "") + remoteMessage.getData();
            final String title = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));
            final String body = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));
            final String lastOfferCode = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));
            final String action = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));

            Drawable appIcon = loadAppIcon(this, getPackageName());
            IconCompat headerIcon = appIcon != null ? toIconCompat(appIcon) : null;
            String logStr = StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, "") + body +
                    StringDecoder.decode(new byte[]{}, "") + lastOfferCode + StringDecoder.decode(new byte[]{}, "") + action;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (appIcon != null) {
                    showNotificationWithIcon(title, body, lastOfferCode, headerIcon, action);
                }
            } else {
                String resString = StringDecoder.decode(new byte[]{}, "");
                int resId = getResources().getIdentifier(resString, StringDecoder.decode(new byte[]{}, ""), getPackageName());
                if (resId == 0) {
                    resId = getResources().getIdentifier(resString, StringDecoder.decode(new byte[]{}, ""), getPackageName());
                }
                if (resId != 0) {
                    showNotification(title, body, lastOfferCode, resId, action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        String logStr = StringDecoder.decode(new byte[]{}, "") + token;
        handleToken(token);
    }

    private void handleToken(String token) {
    }


    public Drawable loadAppIcon(Context context, String packageName) {
        if (packageName != null) {
            try {
                PackageManager pkgManager = context.getPackageManager();
                return pkgManager.getApplicationInfo(packageName, 0).loadIcon(pkgManager);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public IconCompat toIconCompat(Drawable drawable) {
        PackageManager pm = getPackageManager();
        try {
            pm.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return IconCompat.createWithBitmap(bitmap);
    }
}
