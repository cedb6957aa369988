package app.perf.di;

/**
 * Supplies the module's logger, typed V5.b_2. Every get() asks the module again.
 */
public final class ExecutorProvider implements D7.d_2 {
    private final PerfModule module;

    public ExecutorProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    public static ExecutorProvider create(PerfModule perfModule) {
        return new ExecutorProvider(perfModule);
    }

    /**
     * The result passes through D7.c.c, carrying the non-null provider message.
     */
    public static V5.b_2 provide(PerfModule perfModule) {
        return (V5.b_2) D7.c.c(perfModule.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public V5.b_2 get() {
        return provide(this.module);
    }
}
