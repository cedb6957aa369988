/*
 * Shorthand for a consent check: only GRANTED counts, never PENDING.
 */
package app.analytics

import com.datadog.android.privacy.TrackingConsent

fun TrackingConsent.isGranted() = this == TrackingConsent.GRANTED
