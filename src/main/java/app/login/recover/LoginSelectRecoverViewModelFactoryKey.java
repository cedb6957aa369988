package app.login.recover;

/**
 * Names LoginSelectRecoverViewModel in the view-model component's map of providers.
 */
public final class LoginSelectRecoverViewModelFactoryKey {
    public static final String key = "app.login.recover.LoginSelectRecoverViewModel";

    private LoginSelectRecoverViewModelFactoryKey() {
    }
}
