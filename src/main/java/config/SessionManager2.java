package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.garlevio.dsapi.v1.type.DsApiUserSettings;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;

import api.ApiRequestor;
import api.CategoryApi;
import app.api.ContentCache;
import core.AppConfig;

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
    private DsApiUserPermissionsInfo permissions = new DsApiUserPermissionsInfo();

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

    public void setUser(DsApiUser user) {
        this.user = user;
    }

    public long getUserId() {
        return session.userId;
    }

    /** What the signed-in member may do. */
    public DsApiUserPermissionsInfo getPermissions() {
        return permissions;
    }

    public void setPermissions(DsApiUserPermissionsInfo permissions) {
        this.permissions = permissions;
    }

    /**
     * Reads a manager's permissions (manage/user/{id}/permissions) once the member is fetched;
     * other members, or a failed read, keep the defaults. Blocking.
     */
    public void loadPermissions() {
        DsApiUserPermissionsInfo loaded = null;
        if (user != null && getPrivileges().canComposeBroadcast) {
            DsApiResponse<DsApiUserPermissionsInfo> response = CategoryApi.getManagerProfile(user.id);
            if (DsApiUtilities.isSuccess(response)) loaded = response.result;
        }
        setPermissions(loaded != null ? loaded : new DsApiUserPermissionsInfo());
    }

    public boolean isSharingEnabled() {
        return permissions.canSharePosts;
    }

    public boolean isLoggedIn() {
        return session.isValid();
    }

    /** What the signed-in member's role allows; all false before the member is fetched. */
    /** The id of the community the app is signed in to; 0 without one. */
    public long getCommunityId() {
        return AppConfig.getInstance().getCurrentSphereId();
    }

    public DsApiUserPrivileges getPrivileges() {
        return user != null && user.privileges != null ? user.privileges : new DsApiUserPrivileges();
    }

    public boolean isModerator() {
        return getPrivileges().canModeratePosts;
    }

    public boolean canComposeBroadcast() {
        return getPrivileges().canComposeBroadcast;
    }

    /** Members who may view reports see full ones, so the broadcast recipients notice is not for them. */
    public boolean shouldHideNotice() {
        return getPrivileges().canViewReports;
    }

    /** The client that talks to the API for this session. */
    public ApiRequestor getApiClient() {
        return VoiceStormApp.instance.appComponent;
    }

    /** A start-up outcome is a success when its code is 0 or more. */
    public static boolean isSuccessCode(int code) {
        return code >= 0;
    }

    /** The name of a start-up outcome code, e.g. "NOT_LOGGED_IN" for -3. */
    public static String getResultName(int code) {
        switch (code) {
            case Result.SPHERE_NOT_FOUND: return "SPHERE_NOT_FOUND";
            case Result.CONNECTION_ERROR: return "CONNECTION_ERROR";
            case Result.NOT_LOGGED_IN: return "NOT_LOGGED_IN";
            case Result.API_ERRORS: return "API_ERRORS";
            case Result.LOGIN_REQUIRED: return "LOGIN_REQUIRED";
            default: return code >= 0 ? "OK" : "ERROR_" + code;
        }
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
            manager.loadPermissions();
            EncryptedKeys.saveAccount(context, manager.user, manager.session);
        } else {
            clearSession(context);
        }
        return response;
    }

    /** Makes an account's stored session the current one; its member is fetched again (StartupJob). */
    static void restoreSession(Context context, EncryptedKeys.Account account) {
        SessionManager2 manager = get(context);
        manager.preferences.edit()
                .putString(EncryptedKeys.TOKEN, account.token)
                .putLong(EncryptedKeys.EXPIRATION, account.expiration)
                .putString(EncryptedKeys.REFRESH_TOKEN, account.refreshToken)
                .putString(EncryptedKeys.DEVICE_ID, account.deviceId)
                .putString(EncryptedKeys.LOGIN_SOURCE, account.loginSource)
                .putLong(EncryptedKeys.USER_ID, account.userId)
                .apply();
        manager.user = null;
        manager.permissions = new DsApiUserPermissionsInfo();
        manager.session = new Session(manager.preferences);
    }

    public static void clearSession(Context context) {
        SessionManager2 manager = get(context);
        SharedPreferences.Editor editor = manager.preferences.edit();
        for (String key : EncryptedKeys.keys) {
            editor.remove(key);
        }
        editor.apply();
        manager.user = null;
        manager.permissions = new DsApiUserPermissionsInfo();
        manager.session = new Session(manager.preferences);
    }

    /** How restoring the stored session at start-up went: a code (0 or more: signed in) and the API's errors. */
    public static final class Result {
        public static final int OK = 0;
        public static final int SPHERE_NOT_FOUND = -1;
        public static final int CONNECTION_ERROR = -2;
        public static final int NOT_LOGGED_IN = -3;
        /** The server refused with errors the screen must handle (e.g. usage compliance). */
        public static final int API_ERRORS = -4;
        public static final int LOGIN_REQUIRED = -5;

        public final int code;
        public final DsApiError[] errors;

        public Result(int code, DsApiError... errors) {
            this.code = code;
            this.errors = errors;
        }

        public boolean isConnectionError() {
            return code == CONNECTION_ERROR;
        }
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

        private boolean needsRefresh;

        public boolean isValid() {
            return token != null;
        }

        public long getUserId() {
            return userId;
        }

        /** The signed-in member; null before it is fetched. */
        public DsApiUser getUser() {
            return instance != null ? instance.user : null;
        }

        /** The first of the signed-in member's picture URLs; null when there is none. */
        public String getProfileImageUrl() {
            DsApiUser user = getUser();
            if (user != null && user.profilePictureImages != null) {
                for (String url : user.profilePictureImages.values()) {
                    if (url != null && !url.isEmpty()) return url;
                }
            }
            return null;
        }

        public DsApiUserPrivileges getPrivileges() {
            return instance != null ? instance.getPrivileges() : new DsApiUserPrivileges();
        }

        /** Managers may send broadcasts to the members they manage. */
        public boolean isManager() {
            return getPrivileges().canComposeBroadcast;
        }

        /** The member's overview (points and the like); empty until one is loaded. */
        public DsApiUserOverview getOverview() {
            DsApiUserOverview overview = ContentCache.getUserOverview(userId);
            return overview != null ? overview : new DsApiUserOverview();
        }

        /** Whether screens showing the member should read it again. */
        public boolean needsRefresh() {
            return needsRefresh;
        }

        public void setNeedsRefresh(boolean needsRefresh) {
            this.needsRefresh = needsRefresh;
        }

        /** The community the session belongs to: the current one. */
        public DsApiAuthGetSphere sphere() {
            return AppConfig.getInstance().getSphere();
        }
    }

    /** Whether posts carry the member who created them, as the community settings say. */
    public boolean isCreatorInfoEnabled() {
        return AppConfig.getInstance().getSettings().enableCreatorInfo;
    }

    /** Managers have the extra submit features. */
    public boolean hasFeatureAccess() {
        return session().isManager();
    }

    /** The member's own posting settings; the manager post config fills its defaults. */
    public DsApiUserSettings getUserSettings() {
        return userSettings;
    }

    public void setDefaults(DsApiUserDefaults defaults) {
        userSettings.defaults = defaults;
    }

    private final DsApiUserSettings userSettings = new DsApiUserSettings();
}
