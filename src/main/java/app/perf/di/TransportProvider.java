/*
 * Provider over a PerfModule: get() calls the static provide(), which returns
 * perfModule.provideEventSink() and fails with NullPointerException if that value is null.
 */
package app.perf.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TransportProvider implements Provider {
    private final PerfModule module;

    public TransportProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    /**
     * Static factory equal to calling the constructor.
     */
    public static TransportProvider create(PerfModule perfModule) {
        return new TransportProvider(perfModule);
    }

    /**
     * The result passes through Preconditions.checkNotNull, carrying the non-null provider message.
     */
    public static F5.e_2 provide(PerfModule perfModule) {
        return (F5.e_2) Preconditions.checkNotNull(perfModule.provideEventSink(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public F5.e_2 get() {
        // The module returns a field set at construction, so every call yields the same object.
        return provide(this.module);
    }
}
