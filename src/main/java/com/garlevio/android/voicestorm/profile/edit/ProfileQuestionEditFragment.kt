/*
 * Abstract base for screens that edit the answer to one profile question; subclasses supply the
 * concrete view model through createViewModel, and the base wires it up and reacts to its
 * callbacks. onCreate creates the view model, registers this fragment as its callback and loads
 * the question whose id is in the arguments. Callbacks then drive the screen: validity toggles the
 * done button, a saved question shows its name, and a completed save refreshes the activity-scoped
 * ProfileEditViewModel before going back. A failed request leaves a retry Runnable that runs once
 * when a later activity result comes back RESULT_OK.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.locale.ErrorMessages
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion

abstract class ProfileQuestionEditFragment : ConfirmChangesFragment(), ProfileEditViewModel2.Callback2 {
    /**
     * Set in onCreate, so every later lifecycle method and callback relies on onCreate having run
     * first.
     */
    private lateinit var profileQuestionEditViewModel: ProfileEditViewModel2
    /**
     * Holds the Runnable from the most recent onError; handleActivityResult runs it at most once.
     */
    private var retryTask: Runnable? = null
    /**
     * Protected so that subclasses can bind it themselves in onCreateView, before onViewCreated
     * assigns it again.
     */
    protected lateinit var profileQuestionView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileQuestionEditViewModel = createViewModel()
        profileQuestionEditViewModel.callback = this
        // Subclasses write this key in newInstance; if it is absent, Bundle.getLong yields 0.
        profileQuestionEditViewModel.loadQuestion(getArgs().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
    }
    protected abstract fun createViewModel(): ProfileEditViewModel2

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Syncs the done button with the current validity, since onDirtyChanged may have fired
        // before the menu existed.
        doneButton.isEnabled = profileQuestionEditViewModel.isValid()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileQuestionView = view.findViewById(R.id.profile_question)
        // Runs after profileQuestionView is bound, so a resulting onQuestionSaved callback can
        // write to it.
        profileQuestionEditViewModel.saveQuestion()
    }

    override fun hasUnsavedChanges(): Boolean {
        return profileQuestionEditViewModel.hasChanges()
    }

    override fun onSaveChanges() {
        profileQuestionEditViewModel.save()
    }

    override fun onDiscardChanges() {
        // Throws away the pending edits in the view model before leaving the screen.
        profileQuestionEditViewModel.reset()
        getHelperActivity()!!.onBackPressed()
    }

    override fun onSaved() {
        // Uses the activity-scoped view model shared with the profile screen, so it picks up the
        // new answers for this question id.
        ViewModelProviders.of(getHelperActivity()!!).get(ProfileEditViewModel::class.java)
            .updateQuestionAnswers(getArgs().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
        getHelperActivity()!!.onBackPressed()
    }

    override fun onDirtyChanged(isValid: Boolean) {
        doneButton.isEnabled = isValid
    }

    override fun onQuestionSaved(profileQuestion: DsApiProfileQuestion) {
        profileQuestionView.text = profileQuestion.question?.name
    }

    override fun onSelectionChanged(answerIds: Set<Long>) {
        // do nothing
    }

    override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        // Kept so that a later successful activity result can repeat the failed request.
        retryTask = errorForThisTask
        // The alert appears only when handleErrors returns false.
        if (!handleErrors(errorResponse.error)) {
            GenericDialogFragment.showSimpleAlert(getHelperActivity(), ErrorMessages.getMessage(getHelperActivity(), null, errorResponse.error), false)
        }
    }

    override fun handleActivityResult(resultCode: Int, data: Intent): Boolean {
        if (resultCode == Activity.RESULT_OK && retryTask != null) {
            val task = retryTask!!
            // Cleared before running, so the task runs once, and a new failure raised during run
            // can store its own retry.
            retryTask = null
            task.run()
            return true
        }
        return super.handleActivityResult(resultCode, data)
    }

}
