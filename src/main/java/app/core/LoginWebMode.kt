package app.core

/** Where the web sign-in page is shown. */
enum class LoginWebMode {
    WebView, CustomTab, WebBrowser;

    companion object {
        /**
         * Certificate-based sign-in needs the system browser's certificate store: a custom tab.
         * Other sign-ins run in the app's web view.
         */
        fun createAuthRequest(isCertBasedAuthEnabled: Boolean): LoginWebMode =
            if (isCertBasedAuthEnabled) CustomTab else WebView
    }
}
