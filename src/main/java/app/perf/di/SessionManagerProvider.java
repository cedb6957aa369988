package app.perf.di;

import com.google.firebase.perf.session.SessionManager;

/**
 * Supplies the shared SessionManager from getInstance(). Every get() goes back through the module.
 */
public final class SessionManagerProvider implements D7.d_2 {
    private final PerfModule module;

    public SessionManagerProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    public static SessionManagerProvider create(PerfModule perfModule) {
        return new SessionManagerProvider(perfModule);
    }

    public static SessionManager provide(PerfModule perfModule) {
        return (SessionManager) D7.c.c(perfModule.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionManager get() {
        return provide(this.module);
    }
}
