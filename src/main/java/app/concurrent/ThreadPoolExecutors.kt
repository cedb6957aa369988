package app.concurrent

import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Checks if the executor is idle by comparing the number of tasks submitted to the number of tasks completed.
 */
fun ThreadPoolExecutor.isIdle(): Boolean {
    // Both counts are approximate while tasks run, so this is only a snapshot.
    return taskCount - completedTaskCount <= 0
}

/**
 * Waits until the executor reaches an idle state, the timeout elapses or the wait is interrupted.
 *
 * Between checks it sleeps for the timeout clamped to the range 0..10 ms.
 *
 * @param timeoutMillis The maximum time to wait for the executor to become idle.
 * @return `true` if the executor is idle at the end of the wait; `false` otherwise.
 */
fun ThreadPoolExecutor.awaitIdle(timeoutMillis: Long): Boolean {
    val start = System.nanoTime()
    val timeout = TimeUnit.MILLISECONDS.toNanos(timeoutMillis)

    // For example, a 3 ms timeout sleeps 3 ms per check, 500 sleeps 10, and a negative timeout
    // sleeps 0.
    val sleepDuration = timeoutMillis.coerceIn(0L, 10L)

    // Checks at least once, even for a zero or negative timeout. The loop also ends once sleepSafe
    // reports an interruption.
    do {
        if (isIdle()) return true

        val interrupted = ExecutorUtils.sleepSafe(sleepDuration)
    } while (System.nanoTime() - start < timeout && !interrupted)

    // Rechecked so work finished during the last sleep still counts.
    return isIdle()
}
