/*
 * Tracks activity lifecycle events as Application.ActivityLifecycleCallbacks to know whether any
 * activity is started and how many are alive. onActivityStarted notifies every registered
 * AppLifecycleCallback when the started count rises from 0 to 1, and onActivityStopped lowers it.
 * onActivityCreated, when no activity is alive, may restart MainActivity in a fresh task on
 * devices older than Android R.
 */
package app.api

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.garlevio.android.voicestorm.activity.MainActivity

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var createdCount = 0
    private var startedCount = 0
    private var destroyedCount = 0
    private val callbacks = ArrayList<AppLifecycleCallback>()

    val isInForeground: Boolean
        get() = startedCount > 0

    /**
     * Created minus destroyed, e.g. 3 created and 2 destroyed gives 1 alive.
     */
    private val aliveCount: Int
        get() = createdCount - destroyedCount

    @Suppress("CyclomaticComplexMethod", "ReturnCount", "NestedBlockDepth")
    private fun relaunchMainIfTaskLost(activityWithoutTask: Activity) {
        // Runs only below Android R and only when this activity is not the root of its task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !activityWithoutTask.isTaskRoot) {
            ActivityManager.RecentTaskInfo()
            val activityManager = activityWithoutTask.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = activityManager.appTasks
            // With no app tasks left, the affinity is finished and MainActivity starts from the
            // application context, which needs FLAG_ACTIVITY_NEW_TASK because that context is not
            // an activity.
            if (tasks.isEmpty()) {
                activityWithoutTask.finishAffinity()
                val intent = Intent(activityWithoutTask, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                val app: Context = activityWithoutTask.applicationContext
                app.startActivity(intent)
            }
        }
    }

    /**
     * Duplicates are ignored, so a callback runs once per foreground transition.
     */
    fun addCallback(callback: AppLifecycleCallback) {
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Checked before the increment, so the first activity of a run sees zero alive.
        if (this.aliveCount == 0) {
            this.relaunchMainIfTaskLost(activity)
        }
        this.createdCount++
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value, so only the 0-to-1 change fires onForeground.
        if (this.startedCount++ == 0) {
            this.callbacks.forEach { it.onForeground() }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        this.startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        this.destroyedCount++
    }
}
