package app.perf.di;

/**
 * Supplies the module's event sink, typed F5.e_2. Every get() asks the module again.
 */
public final class TransportProvider implements D7.d_2 {
    private final PerfModule module;

    public TransportProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    public static TransportProvider create(PerfModule perfModule) {
        return new TransportProvider(perfModule);
    }

    /**
     * The result passes through D7.c.c, carrying the non-null provider message.
     */
    public static F5.e_2 provide(PerfModule perfModule) {
        return (F5.e_2) D7.c.c(perfModule.provideEventSink(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public F5.e_2 get() {
        return provide(this.module);
    }
}
