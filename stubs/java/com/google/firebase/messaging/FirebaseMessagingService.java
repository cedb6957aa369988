// Stand-in for Firebase Cloud Messaging's service (FCM can't be had here): it takes what FCM delivers to a device as FCM's own service does, an intent with the message's data (com.google.android.c2dm.intent.RECEIVE) or a new push token (NEW_TOKEN), and hands it to the app's callbacks on a background thread (r = message sent, s = new token).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            handleIntent(intent);
            stopSelf(startId);
        });
        return START_REDELIVER_INTENT;
    }

    /** A delivered message goes to onMessageReceived, a new token to FirebaseMessaging (which keeps it) and onNewToken. */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            FirebaseMessaging.getInstance().setToken(intent.getStringExtra("token"));
            onNewToken(intent.getStringExtra("token"));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    /** A message sent upstream was delivered. */
    public void onMessageSent(String messageId) {
    }

    /** The device got a new push token. */
    public void onNewToken(String token) {
    }

    public void onSendError(String messageId, Exception error) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
