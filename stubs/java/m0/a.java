// Stand-in for the Datadog SDK's Logger and its Builder (obfuscated names): takes log calls and sends nothing.
package m0;

import java.util.Map;

public final class a {
    private a() {
    }

    public static Builder a() {
        return new Builder();
    }

    /** Logs an error with its attributes. */
    public void e(String message, Throwable throwable, Map<String, ?> attributes) {
    }

    /** Logs an info message. */
    public void b(String message) {
    }

    /** The builder's options (what to attach to each log) change nothing here. */
    public static final class Builder {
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

        public a a() {
            return new a();
        }
    }
}
