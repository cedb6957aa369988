/*
 * Lets the user pick a time zone from a list loaded through a view model, and hands the chosen
 * zone to the activity's profile edit view model on save. The fragment registers itself as the
 * view model's listener in onCreate and asks for the list in onCreateView. The view model reports
 * back through onTimeZonesLoaded, onTimeZoneChanged and onRequestError. Adapter rows read and
 * toggle selection through that same view model. A failed request leaves a retry that runs on the
 * next RESULT_OK passed to handleActivityResult.
 */
package com.garlevio.android.voicestorm.profile.edit

import app.locale.ErrorMessages
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTimeZone

class TimeZoneEditFragment : ConfirmChangesFragment(), TimeZoneEditViewModel.TimeZoneEditListener {
    private lateinit var timeZoneEditViewModel: TimeZoneEditViewModel
    private lateinit var timeZoneAdapter: TimeZoneAdapter
    // Re-runs the failed request once the error has been resolved
    private var pendingRetry: Runnable? = null

    /**
     * Redraws every row so each checkbox re-reads isSelected; the changed zone itself is not used
     * here.
     */
    override fun onTimeZoneChanged(timeZone: DsApiTimeZone) {
        timeZoneAdapter.notifyDataSetChanged()
    }

    override fun onTimeZonesLoaded(timeZones: List<DsApiTimeZone>) {
        timeZoneAdapter.setTimeZones(timeZones)
    }

    /**
     * The retry is stored before the error is handled, so it is already available when a result
     * later reaches handleActivityResult. An alert built from the error is shown only when
     * handleErrors returns false.
     */
    override fun onRequestError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        pendingRetry = errorForThisTask
        if (!handleErrors(errorResponse.error)) {
            GenericDialogFragment.showSimpleAlert(
                getHelperActivity(),
                ErrorMessages.getMessage(getHelperActivity(), null, errorResponse.error),
                false
            )
        }
    }

    /**
     * Returns true only when the result is RESULT_OK and a retry is stored; every other case goes
     * to the superclass.
     */
    override fun handleActivityResult(resultCode: Int, data: Intent): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            if (pendingRetry != null) {
                pendingRetry!!.run()
                return true
            }
        }
        return super.handleActivityResult(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getHelperActivity()!!.setTitle(R.string.profile_time_zone)
        // The view model is scoped to this fragment, and its listener is set here, before
        // onCreateView calls loadTimeZones, so the load callbacks reach this fragment.
        timeZoneEditViewModel = ViewModelProviders.of(this).get(TimeZoneEditViewModel::class.java)
        timeZoneEditViewModel.setListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_time_zone_edit, container, false)

        // A new adapter is made for each view and must exist before loadTimeZones runs, because
        // onTimeZonesLoaded writes into it.
        timeZoneAdapter = TimeZoneAdapter()
        val timeZoneRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        timeZoneRecyclerView.setLayoutManager(LinearLayoutManager(getContext()))
        timeZoneRecyclerView.setAdapter(timeZoneAdapter)
        getHelperActivity()!!.hideKeyboard(null)
        timeZoneEditViewModel.loadTimeZones()
        return view
    }

    override fun onDiscardChanges() {
        timeZoneEditViewModel.discardChanges()
        getHelperActivity()!!.onBackPressed()
    }

    override fun onSaveChanges() {
        timeZoneEditViewModel.saveChanges()
    }

    override fun hasUnsavedChanges(): Boolean {
        return timeZoneEditViewModel.hasChanges()
    }

    override fun saveAndExit() {
        val helperActivity = getHelperActivity()!!
        // Taken from the activity's scope, so the update reaches whatever else gets
        // ProfileEditViewModel from the same activity.
        ViewModelProviders.of(helperActivity).get(ProfileEditViewModel::class.java)
            .updateTimeZone(timeZoneEditViewModel.getSelectedTimeZone())
        getHelperActivity()!!.onBackPressed()
    }

    inner class TimeZoneAdapter : RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder>() {
        /**
         * Starts empty, so the list shows no rows until onTimeZonesLoaded supplies data.
         */
        private var timeZones: List<DsApiTimeZone> = emptyList()

        /**
         * Replaces the whole list and redraws every row rather than computing item-level changes.
         */
        fun setTimeZones(timeZones: List<DsApiTimeZone>) {
            this.timeZones = timeZones
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return timeZones.size
        }

        private fun getTimeZone(position: Int): DsApiTimeZone {
            return timeZones[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeZoneViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view: View = inflater.inflate(R.layout.list_item_text_checkbox, parent, false)
            return TimeZoneViewHolder(view)
        }

        override fun onBindViewHolder(holder: TimeZoneViewHolder, position: Int) {
            holder.bind(getTimeZone(position))
        }

        inner class TimeZoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            private val nameText: TextView = itemView.findViewById(R.id.text)
            private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
            /**
             * Set by bind; onClick reads it, so a click is only handled correctly after the holder
             * has been bound.
             */
            private lateinit var thisTimeZone: DsApiTimeZone

            init {
                checkBox.setOnClickListener(this)
            }

            fun bind(timeZone: DsApiTimeZone) {
                this.thisTimeZone = timeZone
                // For example, an offset that prints as +02:00 with a full name of Europe/Paris is
                // shown as "(UTC+02:00) Europe/Paris".
                nameText.setText(
                    String.format(
                        "(UTC%s) %s",
                        thisTimeZone.offset,
                        thisTimeZone.fullName
                    )
                )
                checkBox.setChecked(timeZoneEditViewModel.isSelected(timeZone))
                checkBox.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // The checkbox shows the state that toggleSelection returns, so what it displays
                // follows the view model rather than the click's own toggle.
                checkBox.setChecked(timeZoneEditViewModel.toggleSelection(thisTimeZone))
            }
        }
    }
}
