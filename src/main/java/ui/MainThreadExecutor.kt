package ui

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs work on the main thread. */
class MainThreadExecutor private constructor() : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    companion object {
        private val instance = MainThreadExecutor()

        @JvmStatic
        fun getInstance(): MainThreadExecutor = instance
    }
}
