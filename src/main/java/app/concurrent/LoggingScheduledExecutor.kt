/*
 * A ScheduledThreadPoolExecutor that passes each finished task and any throwable to
 * ExecutorUtils.logThrowable with the given logger.
 */
package app.concurrent

import app.logging.InternalLogger
import java.util.concurrent.ScheduledThreadPoolExecutor

class LoggingScheduledExecutor(
    corePoolSize: Int,
    private val logger: InternalLogger,
) : ScheduledThreadPoolExecutor(corePoolSize) {

    override fun afterExecute(runnable: Runnable?, throwable: Throwable?) {
        // The base hook runs before logging.
        super.afterExecute(runnable, throwable)
        ExecutorUtils.logThrowable(runnable, throwable, logger)
    }

}
