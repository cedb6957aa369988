/*
 * A static holder with no instances: injectApiRequestor stores the given ApiRequestor on the app
 * through the app's setAppComponent setter.
 */
package app.api;

import com.garlevio.android.voicestorm.VoiceStormApp;

import api.ApiRequestor;

/**
 * Sets the application's injected fields.
 */
public final class AppMembersInjector {
    private AppMembersInjector() {
    }

    public static void injectApiRequestor(VoiceStormApp app, ApiRequestor apiRequestor) {
        app.setAppComponent(apiRequestor);
    }
}
