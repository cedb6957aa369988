/*
 * Runs a password-change screen with three fields (current, new, verify), each paired with a clear
 * button and Go/Enter submit handling; only the new-password field also has a requirements panel,
 * shown while it has focus. A SecurityViewModel is loaded in onCreate, and its security data,
 * observed once the activity exists, fills that panel with the complexity rules. Saving from the
 * menu or the keyboard runs local checks, shows a progress view and passes both passwords to
 * PasswordTaskFragment together with a callback built from the name "onChangePassword". That
 * handler hides the progress, then closes the activity or shows an error. binding must be set in
 * onCreateView before any listener or observer touches it.
 */
package com.garlevio.android.voicestorm.settings

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import app.databinding.PasswordSettingBinding
import app.locale.ErrorMessages
import viewmodel.SecurityViewModel
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity
import com.garlevio.dsapi.v1.type.DsApiPasswordComplexity
import com.garlevio.dsapi.v1.type.DsApiUser

class PasswordSettingFragment : HelperFragment() {

    private lateinit var binding: PasswordSettingBinding
    private lateinit var viewModel: SecurityViewModel

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so only the save menu from this
        // fragment remains.
        menu.clear()
        inflater.inflate(R.menu.menu_save, menu)
        helperActivity.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment; load() starts the fetch, and results arrive
        // through the security observer set in onActivityCreated.
        viewModel = ViewModelProviders.of(this).get(SecurityViewModel::class.java)
        viewModel.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        binding = PasswordSettingBinding.inflate(inflater, container, false)

        // Both start hidden: the error view until a check or request fails, and the requirements
        // panel until the new-password field gains focus.
        binding.errorView.visibility = View.GONE
        binding.passwordRequirements.visibility = View.GONE

        // Only the new-password field receives a requirements view; the null passed for the other
        // two makes their focus handling skip the panel.
        bindEditField(
            binding.currentPwdEdit,
            binding.currentPwdClear,
            null
        )
        bindEditField(
            binding.newPwdEdit,
            binding.newPwdClear,
            binding.passwordRequirements
        )
        bindEditField(
            binding.verifyPwdEdit,
            binding.verifyPwdClear,
            null
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // applyComplexity only runs while binding holds a live view.
        viewModel.security.observe(
            viewLifecycleOwner
        ) { security: DsApiCommunitySecurity -> applyComplexity(security) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the save item as handled.
        return if (item.itemId == R.id.save) {
            submitPasswordChange()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun bindEditField(
        editText: EditText,
        clearButton: Button,
        requirements: TextView?
    ) {
        // The clear button starts invisible with no click listener until the field holds text.
        hideClearButton(clearButton)
        editText.setOnEditorActionListener { v, actionId, event ->
            handleImeAction(
                v, actionId, event
            )
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any change that leaves text, including a null sequence, hides the current error
                // and shows the clear button.
                if (s != null && s.isEmpty()) {
                    hideClearButton(clearButton)
                } else {
                    binding.errorView.visibility = View.GONE
                    showClearButton(clearButton, editText)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Losing focus hides the clear button even when text remains, so at most the focused field
        // shows one.
        editText.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                val text = editText.text
                if (!text.isNullOrEmpty()) {
                    showClearButton(clearButton, editText)
                }
                requirements?.visibility = View.VISIBLE
            } else {
                hideClearButton(clearButton)
                requirements?.visibility = View.GONE
            }
        }
    }

    private fun submitPasswordChange() {
        val currentPassword = binding.currentPwdEdit.text.toString()
        val newPwd = binding.newPwdEdit.text.toString()
        val verifyPwd = binding.verifyPwdEdit.text.toString()
        // Checks run in order and only the first failure is shown; with current set, new "abc" and
        // verify "abd", the result is passwords_are_different, while an empty new field is
        // reported before any mismatch.
        if (TextUtils.isEmpty(currentPassword)) {
            showErrorRes(R.string.empty_password_msg)
        } else if (TextUtils.isEmpty(newPwd)) {
            showErrorRes(R.string.empty_new_password_msg)
        } else if (TextUtils.isEmpty(verifyPwd)) {
            showErrorRes(R.string.verify_password_is_empty)
        } else if (newPwd != verifyPwd) {
            showErrorRes(R.string.passwords_are_different)
        } else {
            // The progress view stays visible until onChangePassword hides it.
            binding.progress.visibility = View.VISIBLE
            PasswordTaskFragment.getInstance(parentFragmentManager)
                .login(context, currentPassword, newPwd, createCallback("onChangePassword"))
        }
    }

    private fun handleImeAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var result = false
        // The && binds tighter than ||, so Enter counts only when a key event is present; a
        // soft-keyboard Go arrives with a null event.
        if (actionId == EditorInfo.IME_ACTION_GO ||
            event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        ) {
            // A hardware Enter produces a down and an up event; only the down event submits, but
            // both return true so the up event is consumed as well.
            if (event == null || event.action == KeyEvent.ACTION_DOWN) submitPasswordChange()
            result = true
        }
        return result
    }

    private fun applyComplexity(communitySecurity: DsApiCommunitySecurity) {
        // When the community has no complexity rules, the requirements text is left unchanged.
        val complexity: DsApiPasswordComplexity? = communitySecurity.passwordComplexity
        complexity?.let {
            binding.passwordRequirements.text = buildComplexityText(it)
        }
    }

    /**
     * Builds two header lines, then one line for each minimum above zero, in a fixed order; with
     * minLength 8, minUpper 1 and the rest 0, the result holds the headers, the length line and
     * one upper-case line.
     */
    private fun buildComplexityText(complexity: DsApiPasswordComplexity): String {
        val sb = StringBuilder()
        sb.append(getString(R.string.passwordPolicies))
        sb.append("\n")
        sb.append(getString(R.string.passwordLanguage))
        sb.append("\n")
        val minLength = complexity.minLength
        if (minLength > 0) {
            sb.append(getString(R.string.min_length, minLength))
            sb.append("\n")
        }
        val minUpper = complexity.minUpper
        if (minUpper > 0) {
            sb.append(getQuantityText(R.plurals.upper_case_letter, minUpper))
            sb.append("\n")
        }
        val minLower = complexity.minLower
        if (minLower > 0) {
            sb.append(getQuantityText(R.plurals.lower_case_letter, minLower))
            sb.append("\n")
        }
        val minNumber = complexity.minNumber
        if (minNumber > 0) {
            sb.append(getQuantityText(R.plurals.number, minNumber))
            sb.append("\n")
        }
        val minSpecial = complexity.minSpecial
        if (minSpecial > 0) {
            // The special-character line is last, so it gets no trailing newline.
            sb.append(getQuantityText(R.plurals.special_char, minSpecial))
        }
        return sb.toString()
    }

    private fun getQuantityText(resId: Int, quantity: Int): String {
        // The quantity is passed twice: once to choose the plural form and once as the format
        // argument, so 2 selects the plural text with "2" filled in.
        return resources.getQuantityString(resId, quantity, quantity)
    }

    @CallbackKeep
    private fun onChangePassword(response: DsApiResponse<DsApiUser>) {
        binding.progress.visibility = View.GONE
        if (DsApiUtilities.isSuccess(response)) {
            val activity: HelperActivity? = helperActivity
            if (activity != null) {
                activity.setAdjustResizeInput()
                Toast.makeText(activity, R.string.password_was_changed, Toast.LENGTH_LONG).show()
                activity.finish()
            }
        } else if (!handleApiErrors(false, null, null, response.error)) {
            val errorMsg = ErrorMessages.getMessage(context, null, response.error)
            showError(errorMsg)
        }
    }

    private fun showErrorRes(resId: Int) {
        showError(getString(resId))
    }

    /**
     * The error stays visible until text changes in any of the three fields.
     */
    private fun showError(text: String) {
        binding.errorView.visibility = View.VISIBLE
        binding.errorText.text = text
    }

    private fun showClearButton(clearButton: Button, editText: EditText) {
        clearButton.visibility = View.VISIBLE
        attachTouchArea(clearButton)
        // The listener is set again each time the button is shown, because hideClearButton removes
        // it.
        clearButton.setOnClickListener { // Clear button click handler
            editText.setText("")
            hideClearButton(clearButton)
        }
    }

    private fun hideClearButton(clearButton: Button) {
        clearButton.visibility = View.INVISIBLE
        clearButton.setOnClickListener(null)
    }

    private fun attachTouchArea(clearButton: Button) {
        val parentView = clearButton.parent as View
        // Posting defers the measurement until after layout, when getHitRect returns the button's
        // real bounds in its parent.
        parentView.post {
            val hit = Rect()
            clearButton.getHitRect(hit)
            // A hit rect of 0,0,48,48 becomes -100,-100,148,148 in the parent's pixel coordinates.
            hit.top -= 100 // increase touch area for top
            hit.left -= 100 // increase touch area for left side
            hit.bottom += 100 // increase touch area for bottom
            hit.right += 100 // increase touch area for right side
            // A parent holds one TouchDelegate, so showing another clear button under the same
            // parent replaces the earlier one.
            parentView.touchDelegate = TouchDelegate(hit, clearButton)
        }
    }

    companion object {
        /**
         * The tag joins the class's full name with a fixed suffix, giving one stable string for
         * this fragment type.
         */
        private val fragmentTag: String = PasswordSettingFragment::class.java.name + ".FRAGMENT_TAG"

        val tag: String
            get() = fragmentTag
    }
}
