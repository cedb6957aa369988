package app.login.recover;

/**
 * Names LoginSelectRecoverViewModel in an activity's set of Hilt view models.
 */
public final class LoginSelectRecoverViewModelActivityKey {
    public static final String key = "app.login.recover.LoginSelectRecoverViewModel";

    private LoginSelectRecoverViewModelActivityKey() {
    }
}
