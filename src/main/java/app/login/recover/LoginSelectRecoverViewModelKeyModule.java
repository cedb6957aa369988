package app.login.recover;

/**
 * Marks LoginSelectRecoverViewModel as a Hilt view model.
 */
public final class LoginSelectRecoverViewModelKeyModule {
    private LoginSelectRecoverViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
