/*
 * A ThreadPoolExecutor with the usual pool size, keep-alive and queue settings. After each task it
 * hands the runnable and any throwable to ExecutorUtils.logThrowable. For tasks given through
 * submit, the exception stays inside the Future, so the throwable argument is null.
 */
package app.concurrent

import app.logging.InternalLogger
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LoggingThreadPoolExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    private val logger: InternalLogger,
) : ThreadPoolExecutor(
    corePoolSize,
    maximumPoolSize,
    keepAliveTime,
    unit,
    workQueue,
) {

    override fun afterExecute(runnable: Runnable?, throwable: Throwable?) {
        super.afterExecute(runnable, throwable)
        ExecutorUtils.logThrowable(runnable, throwable, logger)
    }

}
