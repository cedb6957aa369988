package app.api;

import B7.a_2;

import android.app.Application;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Owns the app component manager and injects the application once, before the rest of onCreate.
 */
public abstract class BaseApplication extends Application implements C7.b_2 {
    private boolean injected = false;
    /**
     * The supplier builds the app component with this application as its context module.
     */
    private final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
                @Override
                public Object get() {
                    return AppComponent.builder().applicationContextModule(new a_2(BaseApplication.this)).build();
                }
            });

    /**
     * The flag is set before injecting, so a nested call during injection does not inject a second
     * time.
     */
    protected void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((AppInjector) t()).injectVoiceStormApp((VoiceStormApp) C7.d_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so the injected fields are set before any later
        // startup code reads them.
        injectIfNeeded();
        super.onCreate();
    }

    public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
        return this.componentManager;
    }

    /**
     * Returns the component from the component manager. That is the object injectIfNeeded() casts
     * to AppInjector.
     */
    @Override
    public final Object t() {
        return getComponentManager().t();
    }
}
