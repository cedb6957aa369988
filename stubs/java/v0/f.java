// Stand-in for the Datadog SDK's RumMonitor and its Builder (obfuscated names): records nothing.
package v0;

public final class f {
    private f() {
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        public f a() {
            return new f();
        }
    }
}
