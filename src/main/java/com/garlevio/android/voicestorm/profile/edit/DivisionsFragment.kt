/*
 * Shows the user's divisions and lets them change the selection and save it to their profile.
 * Divisions load through the activity-scoped `DivisionViewModel` into the bound `DivisionsView`,
 * and saving passes the selected divisions to `ProfileEditViewModel`, whose saved-user and error
 * LiveData report the outcome. A single toolbar action view switches between edit and save,
 * enabled according to `canSave` and the error text set through `updateSaveState`. Backing out
 * with a changed selection prompts to save or discard, and the flags `waitingForSave` and
 * `discardConfirmed` track where that flow stands.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.dsapi.v1.type.DsApiUser
import config.SessionManager2
import core.AppConfig
import com.birbit.android.jobqueue.TagConstraint
import app.locale.OneTimeEvent
import app.locale.ErrorMessages
import app.locale.ViewUtils2
import app.databinding.FragmentDivisionsBinding
import profilefields.DivisionViewModel

class DivisionsFragment : HelperFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Restored from the saved state in `onCreateView`, but `onCreateOptionsMenu` sets it back to
     * true when the menu is built.
     */
    private var editingDivisions = false
    private lateinit var binding: FragmentDivisionsBinding
    /**
     * Null until the options menu is created, which is why `updateEditMode` reaches it through a
     * safe call.
     */
    private var editActionView: ImageView? = null
    private var canSave = false
    private var discardConfirmed = false
    /**
     * Makes `onUserUpdated` act only on a user that arrives after `saveDivisions`, ignoring any
     * value LiveData delivers when the observer is attached.
     */
    private var waitingForSave = false
    private lateinit var profileEditViewModel: ProfileEditViewModel
    private lateinit var divisionViewModel: DivisionViewModel

    @CallbackKeep
    private fun onDivisions(divisionsResponse: DsApiResponse<DsApiDivisions>) {
        binding.swipeRefresh.isRefreshing = false
        if (DsApiUtilities.isSuccess(divisionsResponse)) {
            if (DivisionsView.hasDivisionsToShow(divisionsResponse.result)) {
                binding.divisions = divisionsResponse.result
            }
        } else {
            // the retry callback is resolved by method name
            if (!handleApiErrors(false, null, createCallback("fetchDivisions"), divisionsResponse.error))
                ViewUtils2.showMessage(context, ErrorMessages.getMessage(context, null, divisionsResponse.error))
        }
    }

    /**
     * Shows the save icon while editing and the edit icon otherwise. The action is enabled outside
     * edit mode, and in edit mode only when `canSave` is true, e.g. editing with `canSave` false
     * leaves it disabled.
     */
    private fun updateEditMode() {
        binding.divisionsView.setEditMode(editingDivisions)
        editActionView?.let {
            it.setImageDrawable(ContextCompat.getDrawable(context!!, if (editingDivisions) R.drawable.ic_save_profile_24dp else R.drawable.ic_edit_profile_24dp))
            it.isEnabled = !editingDivisions || canSave
        }
        helperActivity?.refreshMenuTint()
    }

    private fun handleBack() {
        // Once the user has chosen to discard, a later back press skips this prompt.
        if (binding.divisionsView.hasSelectionChanged() && !discardConfirmed) {
            ThemedDialogBuilder(context)
                    .setMessage(R.string.divisions_unsaved_selection_error)
                    .setPositiveButton(R.string.save_changes) { di, i -> onSaveConfirmed(di, i) }
                    .setNegativeButton(R.string.dont_save) { di, i -> onDiscardConfirmed(di, i) }
                    .show()
        } else {
            helperActivity!!.onBackPressed()
        }
    }

    /**
     * Saving from the prompt does not navigate directly; `onUserUpdated` goes back when the save
     * result arrives.
     */
    private fun onSaveConfirmed(di: DialogInterface, i: Int) {
        saveDivisions()
    }

    private fun onDiscardConfirmed(di: DialogInterface, i: Int) {
        discardConfirmed = true
        helperActivity!!.onBackPressed()
    }

    private fun saveDivisions() {
        // Set before the request so the next saved user from the view model counts as this save's
        // result.
        waitingForSave = true
        GenericDialogFragment.showRetainedProgress(activity, getString(R.string.saving_changes_message), false)

        val divisions = binding.divisionsView.selectedDivisions
        profileEditViewModel.setDivisions(divisions)
    }

    private fun onEditClicked(view: View) {
        // The first tap enters edit mode, and later taps save, but only while no error message is
        // bound.
        if (!editingDivisions) {
            editingDivisions = true
            updateEditMode()
        } else {
            if (TextUtils.isEmpty(binding.errorMessage)) {
                saveDivisions()
            }
        }
    }

    private fun observeViewModel() {
        // Bound to the view's lifecycle so observers are dropped with the view; `onCreateView`
        // calls this each time a view is created.
        profileEditViewModel.getSavedUserLiveData().observe(viewLifecycleOwner, Observer { user -> onUserUpdated(user) })
        profileEditViewModel.getSaveErrorsLiveData().observe(viewLifecycleOwner, Observer { o -> onErrorResult(o) })
    }

    private fun onUserUpdated(user: DsApiUser?) {
        // A null user still dismisses the progress dialog and leaves the screen; only the
        // view-model selection update is skipped.
        if (waitingForSave) {
            waitingForSave = false
            GenericDialogFragment.dismissDialog(fragmentManager)
            if (user != null) {
                val divisions = user.divisions
                if (divisions != null) {
                    profileEditViewModel.selectDivisions(divisions)
                }
            }
            // Clears the view's pending selection so `hasSelectionChanged` no longer reports
            // unsaved changes.
            binding.divisionsView.setSelectedIds(null)
            helperActivity!!.onBackPressed()
        }
    }

    private fun onErrorResult(o: DsApiResponse<*>) {
        val error = o.error
        // Errors that `handleApiErrors` does not consume appear in the bound error text, and that
        // text also blocks `onEditClicked` from saving again.
        if (error != null && !handleApiErrors(false, null, null, error)) {
            binding.errorMessage = ErrorMessages.getMessage(context, null, error)
        }
    }

    /**
     * Sets the bound error text and whether saving is allowed, then refreshes the action's icon
     * and enabled state.
     */
    fun updateSaveState(canSave: Boolean, errorMessage: String?) {
        binding.errorMessage = errorMessage
        this.canSave = canSave
        updateEditMode()
    }

    @CallbackKeep
    fun fetchDivisions() {
        // Loads only when the divisions setting is on; otherwise `onDivisions` never runs.
        if (AppConfig.getInstance().settings.enableDivisions) {
            divisionViewModel.loadDivisions { onDivisions(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Both view models come from the activity, so they are shared with whatever else uses them
        // in that activity.
        profileEditViewModel = ViewModelProviders.of(helperActivity!!).get(ProfileEditViewModel::class.java)
        divisionViewModel = ViewModelProviders.of(helperActivity!!).get(DivisionViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_edit, menu)

        // Replaces the edit menu item with a custom image view so taps go to `onEditClicked`
        // instead of `onOptionsItemSelected`.
        editActionView = LayoutInflater.from(context).inflate(R.layout.view_save_action, helperActivity!!.toolbar, false) as ImageView
        editActionView!!.setOnClickListener { view -> onEditClicked(view) }
        menu.findItem(R.id.action_edit).actionView = editActionView
        editingDivisions = true
        updateEditMode()

        helperActivity?.refreshMenuTint()

        helperActivity?.setTitle(R.string.edit_divisions_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // A missing bundle means a fresh start, so edit mode begins off here.
        editingDivisions = savedInstanceState != null && savedInstanceState.getBoolean("BUNDLE_EDITING_DIVISIONS")
        binding = FragmentDivisionsBinding.inflate(inflater, container, false)
        val accentColor = VoiceStormApp.instance.accentColor
        if (accentColor != null) {
            binding.swipeRefresh.setColorSchemeColors(accentColor)
        }
        binding.swipeRefresh.setOnRefreshListener(this)
        // Pull-to-refresh is turned off, though the fragment stays registered as its listener.
        binding.swipeRefresh.isEnabled = false
        binding.fragment = this

        helperActivity!!.hideKeyboard(null)

        // Starts loading before the observers attach; the divisions result comes back through the
        // lambda, not the LiveData.
        fetchDivisions()
        binding.user = SessionManager2.getInstance().getUser()
        binding.emptyState.visibility = View.GONE

        observeViewModel()
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through `handleBack` so the unsaved-selection prompt
        // applies.
        if (item.itemId == android.R.id.home) {
            handleBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Leaves edit mode and reloads the divisions from the server.
     */
    override fun onRefresh() {
        editingDivisions = false
        updateEditMode()
        fetchDivisions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_EDITING_DIVISIONS", editingDivisions)
    }

    override fun onStop() {
        // Cancels background jobs carrying this fragment's tag so none keep running after the
        // fragment stops.
        super.onStop()

        val jobManager = VoiceStormApp.instance.jobManager
        jobManager?.cancelJobsInBackground(null, TagConstraint.ANY, FRAGMENT_TAG)
    }

    companion object {
        /**
         * Built from the class name, giving a tag unique to this fragment.
         */
        val FRAGMENT_TAG: String? = DivisionsFragment::class.java.name + "FRAGMENT_TAG"
    }
}
