/*
 * Singleton Executor and UiHandler that both hand work to one main-looper Handler. Tasks run
 * later, in the order they were posted, even when posted from the main thread.
 */
package ui

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs work on the main thread. */
class MainThreadExecutor private constructor() : Executor, UiHandler {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    override fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    companion object {
        private val instance = MainThreadExecutor()

        @JvmStatic
        fun getInstance(): MainThreadExecutor = instance
    }
}
