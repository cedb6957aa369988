// Stand-in for the Datadog SDK's Datadog entry point (obfuscated name): remembers that it was set up and the consent; sends nothing.
package O;

import android.content.Context;

public final class b {
    private static volatile boolean initialized;
    private static volatile u0.a consent = u0.a.PENDING;

    private b() {
    }

    /** Sets the SDK up; later calls change nothing. */
    public static void b(Context context, P.c credentials, P.b configuration, u0.a trackingConsent) {
        if (!initialized) {
            consent = trackingConsent;
            initialized = true;
        }
    }

    /** Whether b(...) has run. */
    public static boolean c() {
        return initialized;
    }

    public static void d(u0.a trackingConsent) {
        consent = trackingConsent;
    }
}
