package app.login.keys;

/**
 * Names LoginViewModel2 in the view-model component's map of providers.
 */
public final class LoginViewModelFactoryKey {
    public static final String key = "com.garlevio.android.voicestorm.login.LoginViewModel2";

    private LoginViewModelFactoryKey() {
    }
}
