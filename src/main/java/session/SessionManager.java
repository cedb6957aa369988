package session;

import android.content.Context;

import java.util.Map;

import com.garlevio.dsapi.v1.type.DsApiUser;

import config.SessionManager2;

/** The signed-in member, as the session store (SessionManager2) has them. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public static SessionManager getInstance(Context context) {
        SessionManager2.get(context);
        return INSTANCE;
    }

    /** Picks up the stored session; answers SessionManager2.Result.OK, or NOT_LOGGED_IN when none is stored. */
    public static int attemptAutoLogin(Context context) {
        return SessionManager2.get(context).isLoggedIn() ? SessionManager2.Result.OK : SessionManager2.Result.NOT_LOGGED_IN;
    }

    public long getUserId() {
        return SessionManager2.getInstance().getUserId();
    }

    public DsApiUser getCurrentUser() {
        return SessionManager2.getInstance().getUser();
    }

    public Map<String, String> getUserProfileImages() {
        DsApiUser user = getCurrentUser();
        return user != null ? user.profilePictureImages : null;
    }
}
