package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Names of the settings that belong to one account and are stored encrypted entry by entry. */
public final class EncryptedKeys {
    public static final String TOKEN = "session_token";
    public static final String EXPIRATION = "session_expiration";
    public static final String REFRESH_TOKEN = "session_refresh_token";
    public static final String DEVICE_ID = "session_device_id";
    public static final String USER_ID = "session_user_id";
    public static final String LOGIN_SOURCE = "session_login_source";

    public static final Set<String> keys = new HashSet<>(Arrays.asList(
            TOKEN, EXPIRATION, REFRESH_TOKEN, DEVICE_ID, USER_ID, LOGIN_SOURCE));

    private static final String DATADOG_CONSENT = "datadog_consent";

    private EncryptedKeys() {
    }

    /** The app's own settings, apart from the session's. */
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** False when the flag was never stored. */
    public static boolean getBoolean(Context context, String key) {
        return settings(context).getBoolean(key, false);
    }

    /** PENDING until a consent is stored. */
    public static u0.a getDataDogConsent(Context context) {
        String stored = settings(context).getString(DATADOG_CONSENT, null);
        return stored != null ? u0.a.valueOf(stored) : u0.a.PENDING;
    }

    public static void setDataDogConsent(Context context, u0.a consent) {
        settings(context).edit().putString(DATADOG_CONSENT, consent.name()).apply();
    }
}
