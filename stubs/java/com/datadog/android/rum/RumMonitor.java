// Stand-in for the Datadog SDK's RumMonitor and its Builder (v1 API; not served): records nothing.
package com.datadog.android.rum;

public final class RumMonitor {
    private RumMonitor() {
    }

    public static final class Builder {
        public Builder() {
        }

        public RumMonitor build() {
            return new RumMonitor();
        }
    }
}
