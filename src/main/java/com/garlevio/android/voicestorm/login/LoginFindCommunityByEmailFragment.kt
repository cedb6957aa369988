/*
 * Adapts the community search screen to a work email: it restyles the shared layout and hides the
 * QR button. It enables find only when the view model accepts the trimmed address, and looks up
 * the user by that address.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import app.api.Result
import com.garlevio.android.voicestorm.R
import util.ColorUtils2

class LoginFindCommunityByEmailFragment : LoginFindCommunityFragment() {

  /**
   * Returns true, after setting an error built from the email label, when isBlankText holds for
   * the field text; false otherwise.
   */
  private fun validateEmail(): Boolean {
    if (!binding.domain.text.isBlankText()) {
      return false
    }
    binding.domain.error = getString(R.string.error_docking_station_validation,
        getString(R.string.email_address))
    return true
  }

  override fun validateInput(): Boolean {
    return validateEmail()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.cancel.setIcon(R.drawable.ic_arrow)
    binding.titleText.setText(R.string.use_your_work_)
    binding.descriptionText.setText(R.string.use_your_work_description)
    binding.domain.hint = (getString(R.string.email_address))
    binding.domain.iconBeforeText = (context?.let {
      ColorUtils2.getDrawable(it, R.drawable.ic_mail)
    })
    binding.qrcodebtn.visibility = View.GONE
    // The address is judged after trimming, so surrounding spaces do not affect validity; null
    // text is passed as null.
    binding.domain.addOnTextChangedListener { content ->
      val emailAddress = if (null != content) {
        content.trim()
      } else {
        null
      }
      binding.findBtn.isEnabled = viewModel.isEmailValid(emailAddress)
    }
  }

  /**
   * Computed on each read, so every access issues a new lookupUsername call with the current
   * trimmed text.
   */
  override val searchResults: LiveData<Result> get() {
    val text = binding.domain.text
    val emailAddress = if (null != text) {
      text.trim()
    } else {
      null
    }
    return viewModel.lookupUsername(emailAddress)
  }
}
