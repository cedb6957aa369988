/*
 * Provider over a PerfModule: get() calls the static provide(), which returns the module's
 * RemoteConfigManager.getInstance() result and rejects null.
 */
package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RemoteConfigProvider implements Provider {
    private final PerfModule module;

    public RemoteConfigProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    /**
     * Static factory equal to calling the constructor.
     */
    public static RemoteConfigProvider create(PerfModule perfModule) {
        return new RemoteConfigProvider(perfModule);
    }

    public static RemoteConfigManager provide(PerfModule perfModule) {
        return (RemoteConfigManager) Preconditions.checkNotNull(perfModule.provideRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoteConfigManager get() {
        // No caching here; each call asks the module, which calls getInstance() again.
        return provide(this.module);
    }
}
