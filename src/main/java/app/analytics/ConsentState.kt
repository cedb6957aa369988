package app.analytics

/**
 * Only GRANTED counts; PENDING and NOT_GRANTED both return false.
 */
fun u0.a.isGranted() = this == u0.a.GRANTED
