package app.login.keys;

/**
 * Marks LoginViewModel2 as a Hilt view model.
 */
public final class LoginViewModelKeyModule {
    private LoginViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
