// Stand-in for the Datadog SDK's Configuration and its Builder (obfuscated names): which features are on.
package P;

public final class b {
    public final boolean logsEnabled;
    public final boolean tracesEnabled;
    public final boolean crashReportsEnabled;
    public final boolean rumEnabled;

    private b(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
        this.logsEnabled = logsEnabled;
        this.tracesEnabled = tracesEnabled;
        this.crashReportsEnabled = crashReportsEnabled;
        this.rumEnabled = rumEnabled;
    }

    public static Builder a(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
        return new Builder(new b(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled));
    }

    public static final class Builder {
        private final b configuration;

        private Builder(b configuration) {
            this.configuration = configuration;
        }

        public b a() {
            return configuration;
        }
    }
}
