/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. The real library starts the
 * service with a com.google.firebase.MESSAGING_EVENT intent for each push; this stand-in hands
 * that intent's extras to onMessageReceived as a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Never called by this stub, unlike the real service, which FCM calls whenever a new token is
     * issued.
     */
    public void onNewToken(String token) {
    }
}
