package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.datadog.android.privacy.TrackingConsent;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;

import core.AppConfig;

import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Names of the settings that belong to one account, which SecurePreferences would encrypt entry by
 * entry. SessionManager2 and the accounts here keep them in plain private preferences (see
 * SessionManager2).
 */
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
    private static final String SPHERE_ID = "sphere_id";
    private static final String SPHERE_NAME = "sphere_name";
    private static final String SPHERE_HOST = "sphere_host";
    public static final String BIOMETRIC = "biometric_enabled";
    private static final String SETTINGS_KEY = "settings_key";
    private static final String LANGUAGE = "language";
    private static final String SQUARE_LOGO_URL = "square_logo_url";
    private static final String ACCOUNTS = "accounts";
    private static final String SELECTED_ACCOUNT = "selected_account";

    private final SharedPreferences preferences;

    private EncryptedKeys(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The settings of this install. */
    public static EncryptedKeys get(Context context) {
        return new EncryptedKeys(settings(context));
    }

    /** The language the member chose for the app; null to follow the community and the device. */
    public String getLanguagePref() {
        return preferences.getString(LANGUAGE, null);
    }

    /** A community's entry in the sign-in directory, by its directory id. */
    public static class DirectorKey {
        public long directorId;
    }

    /**
     * A community member signed in to on this device, with the session kept for it, so the member
     * can switch between them (the accounts screen). director is the sign-in directory's domain.
     */
    public static final class Account extends DirectorKey {
        public long sphereId;
        public String sphereName;
        public String hostName;
        public String director;
        public long userId;
        public String userName;
        public String token;
        public long expiration;
        public String refreshToken;
        public String deviceId;
        public String loginSource;
    }

    /** The accounts signed in on this device, in the order they were added. */
    public static List<Account> getAccounts(Context context) {
        List<Account> accounts = new Gson().fromJson(settings(context).getString(ACCOUNTS, "[]"), new TypeToken<List<Account>>() {}.getType());
        return accounts != null ? accounts : new ArrayList<>();
    }

    private static void putAccounts(Context context, List<Account> accounts) {
        settings(context).edit().putString(ACCOUNTS, new Gson().toJson(accounts)).apply();
    }

    public static int getSelectedIndex(Context context) {
        return settings(context).getInt(SELECTED_ACCOUNT, 0);
    }

    /** Makes the account at index the current one: its community and its stored session. */
    public static void setSelectedIndex(Context context, int index) {
        settings(context).edit().putInt(SELECTED_ACCOUNT, index).apply();
        List<Account> accounts = getAccounts(context);
        if (index >= 0 && index < accounts.size()) {
            Account account = accounts.get(index);
            AppConfig.getInstance().saveSphere(new DsApiAuthGetSphere(account.sphereId, account.sphereName, account.hostName));
            SessionManager2.restoreSession(context, account);
        }
    }

    /** Forgets the account at index, keeping the selection on the same account; answers how many remain. */
    public static int removeAccount(Context context, int index) {
        List<Account> accounts = getAccounts(context);
        if (index >= 0 && index < accounts.size()) {
            accounts.remove(index);
            putAccounts(context, accounts);
            int selected = getSelectedIndex(context);
            settings(context).edit().putInt(SELECTED_ACCOUNT, selected > index ? selected - 1 : selected == index ? 0 : selected).apply();
        }
        return accounts.size();
    }

    /** Forgets every account. */
    public static void clear(Context context) {
        settings(context).edit().remove(ACCOUNTS).remove(SELECTED_ACCOUNT).apply();
    }

    /** Keeps a new session as the account of its community and member (replacing one kept before) and selects it. */
    static void saveAccount(Context context, DsApiUser user, SessionManager2.Session session) {
        AppConfig config = AppConfig.getInstance();
        List<Account> accounts = getAccounts(context);
        Account account = new Account();
        account.sphereId = config.getCurrentSphereId();
        account.directorId = account.sphereId;
        account.sphereName = config.getSphere() != null ? config.getSphere().name : config.getCommunity().translatedName;
        account.hostName = config.getHostName();
        account.director = config.getBaseDomain();
        account.userId = user.id;
        account.userName = user.email != null ? user.email : user.displayName;
        account.token = session.token;
        account.expiration = session.expiration != null ? session.expiration.getTime() : 0L;
        account.refreshToken = session.refreshToken;
        account.deviceId = session.deviceId;
        account.loginSource = session.loginSource;
        int index = accounts.size();
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).sphereId == account.sphereId && accounts.get(i).userId == account.userId) index = i;
        }
        if (index == accounts.size()) accounts.add(account);
        else accounts.set(index, account);
        putAccounts(context, accounts);
        settings(context).edit().putInt(SELECTED_ACCOUNT, index).apply();
    }

    /** What the sign-in screens remember of the last community. */
    public static final class SphereData {
        public String savedCommunityCode;
        public String communityName;
        public String storedLoginMode;
    }

    public static SphereData loadSphereData(Context context) {
        SphereData data = new SphereData();
        data.communityName = settings(context).getString(SPHERE_NAME, null);
        data.storedLoginMode = SessionManager2.get(context).session().loginSource;
        return data;
    }

    /** Remembers the current community for the next start; null forgets it. */
    public static void saveSphere(Context context, DsApiAuthGetSphere sphere) {
        SharedPreferences.Editor editor = settings(context).edit();
        if (sphere == null) {
            editor.remove(SPHERE_ID).remove(SPHERE_NAME).remove(SPHERE_HOST);
        } else {
            editor.putLong(SPHERE_ID, sphere.id).putString(SPHERE_NAME, sphere.name).putString(SPHERE_HOST, sphere.hostName);
        }
        editor.apply();
    }

    /** The community remembered from an earlier run; 0 when none. */
    public static long getSavedSphereId(Context context) {
        return settings(context).getLong(SPHERE_ID, 0L);
    }

    /** Makes the remembered community (if any) the current one. */
    public static void load(Context context) {
        SharedPreferences prefs = settings(context);
        if (prefs.contains(SPHERE_ID) && AppConfig.getInstance().getSphere() == null) {
            AppConfig.getInstance().saveSphere(new DsApiAuthGetSphere(prefs.getLong(SPHERE_ID, 0L),
                    prefs.getString(SPHERE_NAME, null), prefs.getString(SPHERE_HOST, null)));
        }
    }

    /** Accounts whose sign-in is still to be finished; the app keeps one session at a time, so none. */
    public static int getPendingCount(Context context) {
        return 0;
    }

    public static void saveBiometricEnabled(Context context, boolean enabled) {
        settings(context).edit().putBoolean(BIOMETRIC, enabled).apply();
    }

    /** The community's square logo, when one is known. */
    public static String getSquareLogoUrl(Context context) {
        return settings(context).getString(SQUARE_LOGO_URL, null);
    }

    /** Where the logo at the URL is kept on the device. */
    public static File getLogoFile(Context context, String url) {
        return new File(context.getCacheDir(), "logo-" + Integer.toHexString(url.hashCode()));
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's own settings, apart from the session's. */
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** True the first time a tip (tooltip or popup) with this id is asked about, false after. */
    public static boolean shouldShowTip(Context context, String tipId) {
        SharedPreferences prefs = settings(context);
        String key = "tip_shown_" + tipId;
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }

    /** Keeps the key the app's settings are stored under. */
    public static void storeKey(Context context, String key) {
        settings(context).edit().putString(SETTINGS_KEY, key).apply();
    }

    /** The app's stored settings. */
    public static Map<String, ?> loadValues(Context context) {
        return settings(context).getAll();
    }

    /** Writes the settings back (under the key stored last). */
    public static void storeValues(Context context, Map<String, ?> values) {
        SharedPreferences.Editor editor = settings(context).edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) editor.putString(entry.getKey(), (String) value);
            else if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
            else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
            else if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
        }
        editor.apply();
    }

    /** False when the flag was never stored. */
    public static boolean getBoolean(Context context, String key) {
        return settings(context).getBoolean(key, false);
    }

    /** PENDING until a consent is stored. */
    public static TrackingConsent getDataDogConsent(Context context) {
        String stored = settings(context).getString(DATADOG_CONSENT, null);
        return stored != null ? TrackingConsent.valueOf(stored) : TrackingConsent.PENDING;
    }

    public static void setDataDogConsent(Context context, TrackingConsent consent) {
        settings(context).edit().putString(DATADOG_CONSENT, consent.name()).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        settings(context).edit().putBoolean(key, value).apply();
    }
}
