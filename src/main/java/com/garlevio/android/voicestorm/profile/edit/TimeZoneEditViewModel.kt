/*
 * Tracks a time zone pick against ProfileRepository's current time zone. selected stays null until
 * the first successful load, a toggle or discardChanges; meanwhile getSelectedTimeZone falls back
 * to the current zone and hasChanges is false. Loading and saving run on one background thread and
 * report through MainThreadExecutor on the main thread. A save posts a copy of the session user
 * with the new zone id, stores the returned user in the session and reloads the time zones for
 * that id.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiUser
import config.SessionManager2
import repository.ProfileRepository
import ui.MainThreadExecutor
import java.util.concurrent.Executors

/** The member's time zone being picked: one of the time zones ProfileRepository loaded, saved to the member. */
class TimeZoneEditViewModel : ViewModel() {
    interface TimeZoneEditListener {
        fun onTimeZoneChanged(timeZone: DsApiTimeZone)
        fun onTimeZonesLoaded(timeZones: List<DsApiTimeZone>)
        fun onRequestError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
        /** The time zone is saved. */
        fun saveAndExit()
    }

    private val executor = Executors.newSingleThreadExecutor()
    private var listener: TimeZoneEditListener? = null
    private var selected: DsApiTimeZone? = null

    fun setListener(listener: TimeZoneEditListener) {
        this.listener = listener
    }

    fun loadTimeZones() {
        executor.execute {
            val user = SessionManager2.getInstance().user
            // A member without a time zone sends an empty string.
            val response = ProfileRepository.getTimeZones(user.timeZone ?: "")
            MainThreadExecutor.getInstance().post {
                if (DsApiUtilities.isSuccess(response)) {
                    // Only the first successful load sets the pick, so a pick made before a reload
                    // is kept.
                    if (selected == null) selected = ProfileRepository.getCurrentTimeZone()
                    listener?.onTimeZonesLoaded(ProfileRepository.getTimeZoneList())
                } else {
                    listener?.onRequestError(response, Runnable { loadTimeZones() })
                }
            }
        }
    }

    /**
     * Compared by id, so a time zone object from a later list load still matches.
     */
    fun isSelected(timeZone: DsApiTimeZone): Boolean = timeZone.id == selected?.id

    /** The tapped time zone becomes the one picked; returns whether it is picked. */
    fun toggleSelection(timeZone: DsApiTimeZone): Boolean {
        selected = timeZone
        listener?.onTimeZoneChanged(timeZone)
        // Tapping the picked zone again keeps it picked.
        return true
    }

    fun getSelectedTimeZone(): DsApiTimeZone = selected ?: ProfileRepository.getCurrentTimeZone()

    /**
     * Compares ids: current "A" and selected "A" is no change, and so is a null selection.
     */
    fun hasChanges(): Boolean = selected != null && selected?.id != ProfileRepository.getCurrentTimeZone().id

    fun discardChanges() {
        selected = ProfileRepository.getCurrentTimeZone()
    }

    fun saveChanges() {
        // Resolved before the task is queued, so a later tap does not change what is sent.
        val timeZone = getSelectedTimeZone()
        executor.execute {
            // A data-class copy; the session keeps its user until the server answers with success.
            val user = SessionManager2.getInstance().user.copy(timeZone = timeZone.id)
            val response = ProfileTaskFragment.postUser(user)
            if (DsApiUtilities.isSuccess(response)) {
                SessionManager2.getInstance().user = response!!.result as DsApiUser
                // Reloads the time zones for the saved id; its answer is not checked.
                ProfileRepository.getTimeZones(timeZone.id!!)
            }
            MainThreadExecutor.getInstance().post {
                if (DsApiUtilities.isSuccess(response)) listener?.saveAndExit()
                else listener?.onRequestError(response!!, Runnable { saveChanges() })
            }
        }
    }

    /**
     * Results posted after this find no listener; shutdown lets submitted work run but accepts no
     * new tasks.
     */
    override fun onCleared() {
        listener = null
        executor.shutdown()
        super.onCleared()
    }
}
