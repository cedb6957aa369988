/*
 * Process-wide holder of services, created once from the application context by double-checked
 * locking; the task runner is built from the app's job manager on first request and reused
 * afterwards.
 */
package app.di

import android.content.Context
import app.tasks.TaskRunner
import com.garlevio.android.voicestorm.VoiceStormApp

/** Hands out the app-wide services. */
class ServiceLocator private constructor(private val app: VoiceStormApp) {
    private val runner by lazy { TaskRunner(app.jobManager) }

    fun getTaskRunner(): TaskRunner = runner

    companion object {
        @Volatile
        private var instance: ServiceLocator? = null

        @JvmStatic
        fun getInstance(context: Context): ServiceLocator =
            instance ?: synchronized(this) {
                // Re-checks inside the lock so two threads racing past the first null check still
                // make one instance; the cast fails unless the application object is a
                // VoiceStormApp.
                instance ?: ServiceLocator(context.applicationContext as VoiceStormApp).also { instance = it }
            }
    }
}
