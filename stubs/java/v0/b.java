// Stand-in for the Datadog SDK's GlobalRum (obfuscated name): holds the app's one RUM monitor.
package v0;

public final class b {
    private static f monitor;

    private b() {
    }

    /** Registers the monitor unless one is already registered; true when it was. */
    public static synchronized boolean f(f rumMonitor) {
        if (monitor != null) {
            return false;
        }
        monitor = rumMonitor;
        return true;
    }
}
