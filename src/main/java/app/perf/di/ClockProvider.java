/*
 * Provider over a PerfModule: get() calls the static provide(), which returns
 * perfModule.provideTransport() and fails with NullPointerException if that value is null.
 */
package app.perf.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ClockProvider implements Provider {
    private final PerfModule module;

    public ClockProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    /**
     * Static factory equal to calling the constructor.
     */
    public static ClockProvider create(PerfModule perfModule) {
        return new ClockProvider(perfModule);
    }

    /**
     * The result passes through Preconditions.checkNotNull, carrying the non-null provider message.
     */
    public static W5.e_2 provide(PerfModule perfModule) {
        return (W5.e_2) Preconditions.checkNotNull(perfModule.provideTransport(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public W5.e_2 get() {
        // The module returns a field set at construction, so every call yields the same object.
        return provide(this.module);
    }
}
