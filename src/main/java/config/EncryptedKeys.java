package config;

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

    private EncryptedKeys() {
    }
}
