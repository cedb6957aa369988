package app.api

/**
 * Handles callback URIs of the scheme it is registered for in SchemeListenerRegistry:
 * matches(scheme, uri) returns true when it took the URI.
 */
typealias HostListener = StringPairMatcher
