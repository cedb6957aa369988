package app.platform

/** Records one throwable as suppressed by another. */
open class ThrowableHandler {
    /** The base keeps no record: runtimes without Throwable.addSuppressed drop exception. */
    open fun suppress(cause: Throwable, exception: Throwable) {
    }
}
