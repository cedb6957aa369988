/*
 * Provider over a PerfModule: get() calls the static provide(), which returns
 * perfModule.provideLogger() and fails with NullPointerException if that value is null.
 */
package app.perf.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ExecutorProvider implements Provider {
    private final PerfModule module;

    public ExecutorProvider(PerfModule perfModule) {
        this.module = perfModule;
    }

    /**
     * Static factory equal to calling the constructor.
     */
    public static ExecutorProvider create(PerfModule perfModule) {
        return new ExecutorProvider(perfModule);
    }

    /**
     * The result passes through Preconditions.checkNotNull, carrying the non-null provider message.
     */
    public static V5.b_2 provide(PerfModule perfModule) {
        return (V5.b_2) Preconditions.checkNotNull(perfModule.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public V5.b_2 get() {
        // The module returns a field set at construction, so every call yields the same object.
        return provide(this.module);
    }
}
