/*
 * Application base that builds the singleton component lazily through a Hilt
 * ApplicationComponentManager and injects the app into it once, before the superclass onCreate
 * runs.
 */
package app.api;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Application;

import com.garlevio.android.voicestorm.VoiceStormApp;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    private boolean injected = false;
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    // Wraps this application in the module, so the component's application and
                    // context bindings resolve to this object.
                    return AppComponent.builder().applicationContextModule(new ApplicationContextModule(BaseApplication.this)).build();
                }
            });

    protected void injectIfNeeded() {
        if (!this.injected) {
            // Set before injecting, so a repeat call, even one made during injection, does
            // nothing.
            this.injected = true;
            ((AppInjector) generatedComponent()).injectVoiceStormApp((VoiceStormApp) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate() so injected fields are ready for anything that
        // onCreate triggers.
        injectIfNeeded();
        super.onCreate();
    }

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
