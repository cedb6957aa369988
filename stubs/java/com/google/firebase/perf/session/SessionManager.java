// Stand-in for Firebase Performance's SessionManager: the one instance; tracks no sessions.
package com.google.firebase.perf.session;

public final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }
}
