package app.logging

/** Where the background executors and event writers report problems. */
fun interface InternalLogger {
    fun log(message: String, throwable: Throwable?)
}
