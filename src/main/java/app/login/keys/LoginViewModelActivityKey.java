package app.login.keys;

/**
 * Names LoginViewModel2 in an activity's set of Hilt view models.
 */
public final class LoginViewModelActivityKey {
    public static final String key = "com.garlevio.android.voicestorm.login.LoginViewModel2";

    private LoginViewModelActivityKey() {
    }
}
