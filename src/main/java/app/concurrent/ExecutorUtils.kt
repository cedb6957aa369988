package app.concurrent

import app.logging.InternalLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

object ExecutorUtils {
    /**
     * Reports the throwable a task ended with; a task submitted as a Future keeps its throwable
     * inside, so a finished Future is asked for it.
     */
    @JvmStatic
    fun logThrowable(runnable: Runnable?, throwable: Throwable?, logger: InternalLogger) {
        var error = throwable
        if (error == null && runnable is Future<*> && runnable.isDone) {
            try {
                runnable.get()
            } catch (e: CancellationException) {
                error = e
            } catch (e: ExecutionException) {
                error = e.cause
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        error?.let { logger.log("Uncaught error in a background task", it) }
    }

    /** Sleeps; returns true when the sleep was interrupted. */
    @JvmStatic
    fun sleepSafe(millis: Long): Boolean {
        return try {
            Thread.sleep(millis)
            false
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            true
        }
    }
}
