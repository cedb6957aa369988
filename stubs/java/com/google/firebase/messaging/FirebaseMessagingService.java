// Stand-in for Firebase Cloud Messaging's service: no push service delivers here; the callbacks are the app's entry points (r = message sent, s = new token).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    /** A message sent upstream was delivered. */
    public void r(String messageId) {
    }

    /** The device got a new push token. */
    public void s(String token) {
    }

    public void onSendError(String messageId, Exception error) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
