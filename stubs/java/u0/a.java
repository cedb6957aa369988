// Stand-in for the Datadog SDK's TrackingConsent (obfuscated name).
package u0;

public enum a {
    GRANTED,
    NOT_GRANTED,
    PENDING
}
