// Stand-in for the Datadog SDK's Datadog entry point (v1 API; not served): remembers that it was set up and the consent; sends nothing.
package com.datadog.android;

import android.content.Context;

import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.privacy.TrackingConsent;

public final class Datadog {
    private static volatile boolean initialized;
    private static volatile TrackingConsent consent = TrackingConsent.PENDING;

    private Datadog() {
    }

    /** Sets the SDK up; later calls change nothing. */
    public static void initialize(Context context, Credentials credentials, Configuration configuration, TrackingConsent trackingConsent) {
        if (!initialized) {
            consent = trackingConsent;
            initialized = true;
        }
    }

    /** Whether initialize(...) has run. */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void setTrackingConsent(TrackingConsent trackingConsent) {
        consent = trackingConsent;
    }
}
