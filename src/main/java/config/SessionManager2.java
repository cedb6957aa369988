package config;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;

import api.CategoryApi;

/**
 * Keeps the signed-in member's session (tokens and user id) in the encrypted settings store, so it
 * outlives the process. get(context) must run once before getInstance().
 */
public final class SessionManager2 {
    private static SessionManager2 instance;

    private final SecurePreferences preferences;
    private Session session;

    private SessionManager2(Context context) {
        preferences = new SecurePreferences(context);
        session = new Session(preferences);
    }

    public static synchronized SessionManager2 get(Context context) {
        if (instance == null) {
            instance = new SessionManager2(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized SessionManager2 getInstance() {
        return instance;
    }

    public Session session() {
        return session;
    }

    public long getUserId() {
        return session.userId;
    }

    /**
     * Stores a new session, then fetches the member it belongs to. Returns that fetch's response;
     * when it fails the session is dropped again.
     */
    public static DsApiResponse saveUser(Context context, String token, String expiration, String refreshToken,
                                         String deviceId, String loginSource) {
        SessionManager2 manager = get(context);
        manager.preferences.edit()
                .putString(EncryptedKeys.TOKEN, token)
                .putString(EncryptedKeys.EXPIRATION, expiration)
                .putString(EncryptedKeys.REFRESH_TOKEN, refreshToken)
                .putString(EncryptedKeys.DEVICE_ID, deviceId)
                .putString(EncryptedKeys.LOGIN_SOURCE, loginSource)
                .commit();
        manager.session = new Session(manager.preferences);
        DsApiResponse response = CategoryApi.getCurrentUser(1);
        if (DsApiUtilities.isSuccess(response) && response.result != null) {
            manager.preferences.edit().putString(EncryptedKeys.USER_ID, Long.toString(((DsApiUser) response.result).id)).commit();
            manager.session = new Session(manager.preferences);
        } else {
            clearSession(context);
        }
        return response;
    }

    public static void clearSession(Context context) {
        SessionManager2 manager = get(context);
        manager.preferences.edit().removeAll(EncryptedKeys.keys).commit();
        manager.session = new Session(manager.preferences);
    }

    /** A snapshot of the stored session. */
    public static final class Session {
        public final String token;
        public final String expiration;
        public final String refreshToken;
        public final String deviceId;
        public final String loginSource;
        public final long userId;

        Session(SecurePreferences preferences) {
            token = preferences.getString(EncryptedKeys.TOKEN, null);
            expiration = preferences.getString(EncryptedKeys.EXPIRATION, null);
            refreshToken = preferences.getString(EncryptedKeys.REFRESH_TOKEN, null);
            deviceId = preferences.getString(EncryptedKeys.DEVICE_ID, null);
            loginSource = preferences.getString(EncryptedKeys.LOGIN_SOURCE, null);
            userId = preferences.getLong(EncryptedKeys.USER_ID, 0L);
        }

        public boolean isValid() {
            return token != null;
        }
    }
}
