/*
 * Holds four values passed in at construction and hands each back from a matching provide method.
 * Three other methods fetch shared instances from RemoteConfigManager.getInstance(),
 * SessionManager.getInstance() and a_2.g() on every call.
 */
package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public class PerfModule {
    private final F5.e_2 eventSink;
    private final W5.e_2 transport;
    private final V5.b_2 clock;
    private final V5.b_2 logger;

    /**
     * No null checks here; a null argument surfaces later, when a provider's provide() passes it
     * to Preconditions.checkNotNull.
     */
    public PerfModule(F5.e_2 eventSink, W5.e_2 transport, V5.b_2 clock, V5.b_2 logger) {
        this.eventSink = eventSink;
        this.transport = transport;
        this.clock = clock;
        this.logger = logger;
    }

    /**
     * Fetched on each call rather than stored in a field.
     */
    com.google.firebase.perf.config.a_2 providePerfConfig() {
        return com.google.firebase.perf.config.a_2.g();
    }

    F5.e_2 provideEventSink() {
        return this.eventSink;
    }

    W5.e_2 provideTransport() {
        return this.transport;
    }

    V5.b_2 provideClock() {
        return this.clock;
    }

    RemoteConfigManager provideRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager provideSessionManager() {
        return SessionManager.getInstance();
    }

    V5.b_2 provideLogger() {
        return this.logger;
    }
}
