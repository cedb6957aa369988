package app.api;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Injects the application's fields. The app component implements it; BaseApplication calls it once.
 */
public interface AppInjector {
    void injectVoiceStormApp(VoiceStormApp app);
}
