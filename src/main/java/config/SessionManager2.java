package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;

import api.CategoryApi;

import java.util.Date;

/**
 * Keeps the signed-in member's session (tokens and user id) in the app's private preferences, so it
 * outlives the process. get(context) must run once before getInstance(). (SecurePreferences cannot
 * serve here: ApiCrypto's key material is hidden in this source, see README.)
 */
public final class SessionManager2 {
    private static SessionManager2 instance;

    private final SharedPreferences preferences;
    private Session session;
    private DsApiUser user;

    private SessionManager2(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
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

    /** The signed-in member as fetched by saveUser in this process; null before that. */
    public DsApiUser getUser() {
        return user;
    }

    public long getUserId() {
        return session.userId;
    }

    /**
     * Stores a new session, then fetches the member it belongs to. Returns that fetch's response;
     * when it fails the session is dropped again.
     */
    public static DsApiResponse saveUser(Context context, String token, Date expiration, String refreshToken,
                                         String deviceId, String loginSource) {
        SessionManager2 manager = get(context);
        manager.preferences.edit()
                .putString(EncryptedKeys.TOKEN, token)
                .putLong(EncryptedKeys.EXPIRATION, expiration != null ? expiration.getTime() : 0L)
                .putString(EncryptedKeys.REFRESH_TOKEN, refreshToken)
                .putString(EncryptedKeys.DEVICE_ID, deviceId)
                .putString(EncryptedKeys.LOGIN_SOURCE, loginSource)
                .apply();
        manager.session = new Session(manager.preferences);
        DsApiResponse response = CategoryApi.getCurrentUser(0);
        if (DsApiUtilities.isSuccess(response) && response.result != null) {
            manager.user = (DsApiUser) response.result;
            manager.preferences.edit().putLong(EncryptedKeys.USER_ID, manager.user.id).apply();
            manager.session = new Session(manager.preferences);
        } else {
            clearSession(context);
        }
        return response;
    }

    public static void clearSession(Context context) {
        SessionManager2 manager = get(context);
        SharedPreferences.Editor editor = manager.preferences.edit();
        for (String key : EncryptedKeys.keys) {
            editor.remove(key);
        }
        editor.apply();
        manager.user = null;
        manager.session = new Session(manager.preferences);
    }

    /** A snapshot of the stored session. */
    public static final class Session {
        public final String token;
        public final Date expiration;
        public final String refreshToken;
        public final String deviceId;
        public final String loginSource;
        public final long userId;

        Session(SharedPreferences preferences) {
            token = preferences.getString(EncryptedKeys.TOKEN, null);
            long expiresAt = preferences.getLong(EncryptedKeys.EXPIRATION, 0L);
            expiration = expiresAt != 0L ? new Date(expiresAt) : null;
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
