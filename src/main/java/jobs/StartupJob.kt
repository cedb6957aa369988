/*
 * Decides at start whether the stored sign-in still works. restore asks the server for the current
 * member and maps the answer to a result code, which onRun passes to the callback together with
 * the sphere id. On success, the member is stored in the session manager and settings and
 * permissions are loaded before OK is reported.
 */
package jobs

import api.CategoryApi
import com.garlevio.android.voicestorm.TargetCallback
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiUser
import config.SessionManager2
import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint
import sync.ConfigRefresher
import java.io.IOException

/**
 * Restores the stored session at start: checks it with the server and loads the community's
 * settings (home and the routing read them), then hands the outcome
 * ([SessionManager2.Result]) with the sphere id to the callback's method on the main thread.
 */
class StartupJob(private val sphereId: Long, private val userId: Long, private val callback: TargetCallback) : Job(Params(5)) {
    override fun onAdded() {}

    override fun onCancel(reason: Int, throwable: Throwable?) {}

    override fun onRun() {
        callback.dispatchTo(VoiceStormApp.instance.appState, sphereId, restore())
    }

    /**
     * Any throwable cancels the job rather than retrying it, so a run that throws never reaches
     * the callback.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint = RetryConstraint.CANCEL

    private fun restore(): SessionManager2.Result {
        val app = VoiceStormApp.instance
        val manager = SessionManager2.get(app)
        // Without a stored login, no server call is made.
        if (!manager.isLoggedIn) return SessionManager2.Result(SessionManager2.Result.NOT_LOGGED_IN)
        val response = CategoryApi.getCurrentUser(0)
        return when {
            // A success with a null result falls through: with no IOException and a status other
            // than 401, it ends as API_ERRORS with an empty error list.
            DsApiUtilities.isSuccess(response) && response.result != null -> {
                manager.user = response.result as DsApiUser
                ConfigRefresher.loadSettings()
                manager.loadPermissions()
                SessionManager2.Result(SessionManager2.Result.OK)
            }
            // Checked before the status, so a network failure leaves the stored session in place.
            response.exception is IOException -> SessionManager2.Result(SessionManager2.Result.CONNECTION_ERROR)
            response.status == 401 -> {
                // A 401 wipes the stored session, so the next start reports NOT_LOGGED_IN without
                // calling the server.
                SessionManager2.clearSession(app)
                SessionManager2.Result(SessionManager2.Result.NOT_LOGGED_IN)
            }
            else -> SessionManager2.Result(SessionManager2.Result.API_ERRORS, *listOfNotNull(response.error).toTypedArray())
        }
    }
}
