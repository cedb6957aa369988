/*
 * Provider over a PerfModule: get() calls the static provide(), which returns the module's
 * SessionManager.getInstance() result and rejects null.
 */
package app.perf.di;

import com.google.firebase.perf.session.SessionManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionManagerProvider implements Provider {
    private final PerfModule module;

    public SessionManagerProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    /**
     * Static factory equal to calling the constructor.
     */
    public static SessionManagerProvider create(PerfModule perfModule) {
        return new SessionManagerProvider(perfModule);
    }

    public static SessionManager provide(PerfModule perfModule) {
        return (SessionManager) Preconditions.checkNotNull(perfModule.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionManager get() {
        // No caching here; each call asks the module, which calls getInstance() again.
        return provide(this.module);
    }
}
