package app.tasks

import app.api.DsApiTask
import com.birbit.android.jobqueue.JobManager

/** Runs API tasks on the app's job queue; their callbacks come back on the main thread. */
class TaskRunner(private val jobManager: JobManager) {
    fun execute(task: DsApiTask) {
        jobManager.addJobInBackground(task)
    }
}
