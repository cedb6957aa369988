// Stand-in for Firebase Cloud Messaging's entry point (FCM can't be had here): it keeps the push token FCM last delivered to this device (through FirebaseMessagingService's NEW_TOKEN), for the app's lifetime; getToken answers it directly (FCM answers a Task), null until one came.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private volatile String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }
}
