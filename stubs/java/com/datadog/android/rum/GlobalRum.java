// Stand-in for the Datadog SDK's GlobalRum (v1 API; not served): holds the app's one RUM monitor.
package com.datadog.android.rum;

public final class GlobalRum {
    private static RumMonitor monitor;

    private GlobalRum() {
    }

    /** Registers the monitor unless one is already registered; true when it was. */
    public static synchronized boolean registerIfAbsent(RumMonitor rumMonitor) {
        if (monitor != null) {
            return false;
        }
        monitor = rumMonitor;
        return true;
    }
}
