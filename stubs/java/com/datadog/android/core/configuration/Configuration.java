// Stand-in for the Datadog SDK's Configuration and its Builder (v1 API; not served): which features are on.
package com.datadog.android.core.configuration;

public final class Configuration {
    public final boolean logsEnabled;
    public final boolean tracesEnabled;
    public final boolean crashReportsEnabled;
    public final boolean rumEnabled;

    private Configuration(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
        this.logsEnabled = logsEnabled;
        this.tracesEnabled = tracesEnabled;
        this.crashReportsEnabled = crashReportsEnabled;
        this.rumEnabled = rumEnabled;
    }

    public static final class Builder {
        private final Configuration configuration;

        public Builder(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
            this.configuration = new Configuration(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled);
        }

        /**
         * Returns the constructor's one object on every call, unlike the SDK, which builds a new
         * one each time.
         */
        public Configuration build() {
            return configuration;
        }
    }
}
