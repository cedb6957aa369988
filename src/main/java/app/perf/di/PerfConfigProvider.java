/*
 * Provider over a PerfModule: get() calls the static provide(), which fetches
 * perfModule.providePerfConfig() anew on each call and rejects a null result.
 */
package app.perf.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PerfConfigProvider implements Provider {
    private final PerfModule module;

    public PerfConfigProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    /**
     * Static factory equal to calling the constructor.
     */
    public static PerfConfigProvider create(PerfModule perfModule) {
        return new PerfConfigProvider(perfModule);
    }

    public static com.google.firebase.perf.config.a_2 provide(PerfModule perfModule) {
        // The value passes through Preconditions.checkNotNull with a message that this provider may not return null.
        return (com.google.firebase.perf.config.a_2) Preconditions.checkNotNull(perfModule.providePerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.firebase.perf.config.a_2 get() {
        // No caching here; each call goes back through the module's providePerfConfig().
        return provide(this.module);
    }
}
