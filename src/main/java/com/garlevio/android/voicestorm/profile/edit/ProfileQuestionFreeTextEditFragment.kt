/*
 * Free-text version of the profile question editor: an EditText holds the answer, and every edit
 * is written into TextProfileEditViewModel.answer. When the question arrives, the saved answer
 * fills the field, the cursor moves to its end and the keyboard opens. The text watcher is added
 * only after that, so filling in the field does not pass through onTextChanged.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import app.api.BundleBuilder
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion

class ProfileQuestionFreeTextEditFragment : ProfileQuestionEditFragment(), TextWatcher {
    private var textEditor: EditText? = null
    /**
     * The same instance that createViewModel hands to the base class, kept here with its concrete
     * type so that answer can be reached.
     */
    private lateinit var viewModel: TextProfileEditViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val freeEdit = inflater.inflate(R.layout.profile_question_freetext_edit, container, false)
        textEditor = freeEdit.findViewById<EditText>(R.id.profile_question_answer)
        return freeEdit
    }

    override fun createViewModel(): ProfileEditViewModel2 {
        // Scoped to this fragment, so the answer lasts as long as the fragment's ViewModelStore.
        viewModel = ViewModelProviders.of(this).get(TextProfileEditViewModel::class.java)
        return viewModel
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        viewModel.answer = s.toString()
    }

    override fun afterTextChanged(s: Editable) {
        // Re-checks validity after each edit, because the answer was updated in onTextChanged.
        doneButton.isEnabled = viewModel.isValid()
    }

    override fun onQuestionSaved(profileQuestion: DsApiProfileQuestion) {
        super.onQuestionSaved(profileQuestion)
        textEditor!!.setText(viewModel.answer)
        // Posted so that selection and keyboard run after the new text has been laid out.
        textEditor!!.post {
            // Put the cursor at the end of the answer and open the keyboard
            textEditor!!.setSelection(textEditor!!.text.length)
            getHelperActivity()!!.showKeyboard(textEditor)
        }
        // Registered after setText so the initial text is not written back into the view model.
        textEditor!!.addTextChangedListener(this)
    }

    companion object {
        private val fragmentName: String = ProfileQuestionFreeTextEditFragment::class.java.name

        fun getClassName(): String {
            return fragmentName
        }

        fun newInstance(profileQuestionId: Long): ProfileQuestionFreeTextEditFragment {
            val result = ProfileQuestionFreeTextEditFragment()
            // Stores the id under the same key the base class reads in onCreate.
            result.arguments = BundleBuilder.of().putLong("com.garlevio.android.voicestorm.ProfileQuestionId", profileQuestionId).bundle
            return result
        }
    }

}
