/*
 * Edits the selections for one target and saves them through TargetEditViewModel, which is scoped
 * to the hosting activity. onCreate registers this fragment as listener and loads the target whose
 * id is in the arguments. onCreateView builds the adapter and then asks the view model for fields,
 * which come back through showTargetFields. Validity changes toggle the done button, and
 * confirming changes calls save. After a successful save, the shared ProfileEditViewModel is told
 * to refresh that target, recent items and categories are cleared from ContentCache, and the
 * screen goes back. A failed request stores a Runnable that reruns when an activity result returns
 * RESULT_OK.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.api.BundleBuilder
import app.api.ContentCache
import app.locale.ErrorMessages
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import profilefields.TargetFieldsAdapter

class TargetEditFragment : ConfirmChangesFragment(), TargetEditViewModel.TargetEditListener {
    private lateinit var targetEditViewModel: TargetEditViewModel
    private var targetAdapter: TargetFieldsAdapter? = null
    private var retryTask: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called, so neither the title nor the done
        // button state would be set.
        setHasOptionsMenu(true)
        // Activity scope, unlike the question editors, which scope their view models to the
        // fragment.
        targetEditViewModel = ViewModelProviders.of(getHelperActivity()!!).get(TargetEditViewModel::class.java)
        targetEditViewModel.setListener(this)
        // The id comes from the argument written by newInstance. onSelectionsSaved reads the same
        // key.
        targetEditViewModel.loadTarget(getArgs().getLong("BUNDLE_TARGET_ID"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        getHelperActivity()!!.setTitle(targetEditViewModel.title)
        // Reuses the validity callback to sync the done button once the menu exists.
        onValidityChanged(targetEditViewModel.isValid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.target_edit_fragment, container, false)
        val fields = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        fields.layoutManager = LinearLayoutManager(context)
        // The adapter must exist before loadFields, because showTargetFields dereferences
        // targetAdapter with !!.
        targetAdapter = TargetFieldsAdapter(targetEditViewModel)
        fields.adapter = targetAdapter
        getHelperActivity()!!.hideKeyboard(null)
        targetEditViewModel.loadFields()
        return fields
    }

    /**
     * The View argument is not read; onSaveChanges passes null.
     */
    fun onSaveClicked(v: View?) {
        targetEditViewModel.save()
    }

    override fun onSaveChanges() {
        onSaveClicked(null)
    }

    override fun onSelectionsChanged(userTargetSelections: Set<Long>) {
        if (userTargetSelections.isEmpty()) {
            // Selections were cleared, so refresh every field
            targetAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onValidityChanged(isValid: Boolean) {
        // Validity can change before the menu has created the done button, so a missing button is
        // skipped.
        if (doneButton != null) {
            doneButton.isEnabled = isValid
        }
    }

    /**
     * The response may be null; the null error is then passed on to both handleErrors and
     * ErrorMessages.
     */
    override fun showError(errorResponse: DsApiResponse<*>?, errorForThisTask: Runnable) {
        retryTask = errorForThisTask
        // The alert appears only when handleErrors returns false.
        if (!handleErrors(errorResponse?.error)) {
            GenericDialogFragment.showSimpleAlert(getHelperActivity(), ErrorMessages.getMessage(getHelperActivity(), null, errorResponse?.error), false)
        }
    }

    override fun handleActivityResult(resultCode: Int, data: Intent): Boolean {
        if (resultCode == Activity.RESULT_OK && retryTask != null) {
            retryTask!!.run()
            return true
        }
        return super.handleActivityResult(resultCode, data)
    }

    /**
     * Entries may be null, and the adapter receives the list as given.
     */
    override fun showTargetFields(compositeTargetFields: List<CompositeTargetField?>) {
        targetAdapter!!.setItems(compositeTargetFields)
    }

    override fun hasUnsavedChanges(): Boolean {
        return targetEditViewModel.hasChanges
    }

    override fun onDiscardChanges() {
        targetEditViewModel.reset()
        getHelperActivity()!!.onBackPressed()
    }

    override fun onSelectionsSaved() {
        ViewModelProviders.of(getHelperActivity()!!).get(ProfileEditViewModel::class.java)
            .updateTargetSelection(getArgs().getLong("BUNDLE_TARGET_ID"))
        ContentCache.clearRecentItemsAndCategories()
        getHelperActivity()!!.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow is handled as a back press.
            android.R.id.home -> {
                getHelperActivity()!!.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val fragmentName: String = TargetEditFragment::class.java.name

        fun getClassName(): String {
            return fragmentName
        }

        /**
         * onCreate and onSelectionsSaved both read the id stored here.
         */
        fun newInstance(targetId: Long): TargetEditFragment {
            val result = TargetEditFragment()
            result.arguments = BundleBuilder.of().putLong("BUNDLE_TARGET_ID", targetId).bundle
            return result
        }
    }
}
