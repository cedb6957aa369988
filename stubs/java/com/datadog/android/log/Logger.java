// Stand-in for the Datadog SDK's Logger and its Builder (v1 API; not served): takes log calls and sends nothing.
// The log calls and builder options keep their obfuscated names (b, e; d, e, f, g): which real ones they are is unknown.
package com.datadog.android.log;

import java.util.Map;

public final class Logger {
    private Logger() {
    }

    /** Logs an error with its attributes. */
    public void e(String message, Throwable throwable, Map<String, ?> attributes) {
    }

    /** Logs an info message. */
    public void b(String message) {
    }

    /** The builder's options (what to attach to each log) change nothing here. */
    public static final class Builder {
        public Builder() {
        }

        public Builder d(boolean enabled) {
            return this;
        }

        public Builder e(boolean enabled) {
            return this;
        }

        public Builder f(boolean enabled) {
            return this;
        }

        public Builder g(boolean enabled) {
            return this;
        }

        public Logger build() {
            return new Logger();
        }
    }
}
