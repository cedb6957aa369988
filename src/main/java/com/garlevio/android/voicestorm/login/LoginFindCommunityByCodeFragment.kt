/*
 * Adapts the community search screen to a community code: it restyles the shared layout, enables
 * the find button while any text is entered, and supplies the trimmed code as the search query.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import app.api.Result
import com.garlevio.android.voicestorm.R
import util.ColorUtils2

class LoginFindCommunityByCodeFragment : LoginFindCommunityFragment() {

  /**
   * Returns true when the code is missing, after setting an error on the field; for example "  "
   * trims to empty and is rejected, while " ab " returns false.
   */
  override fun validateInput(): Boolean {
    val text = binding.domain.text
    val communityCode = text?.let {
      it.trim()
    }
    if (communityCode.isNullOrEmpty()) {
      binding.domain.error = getString(R.string.community_code_required)
      return true
    }
    return false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.cancel.setIcon(R.drawable.ic_close)
    binding.titleText.setText(R.string.find_community_)
    binding.descriptionText.setText(R.string.find_communities_description)
    binding.domain.hint = (getString(R.string.enter_community_code))
    binding.domain.iconBeforeText = (context?.let {
      ColorUtils2.getDrawable(it, R.drawable.ic_input_community)
    })
    binding.qrcodebtn.visibility = View.VISIBLE
    // The button checks the untrimmed text, so spaces alone enable it and validateInput then
    // rejects them.
    binding.domain.addOnTextChangedListener { content ->
      binding.findBtn.isEnabled = !content.isNullOrEmpty()
    }
  }

  /**
   * A getter, so each read starts a new searchAccounts call with the current trimmed text.
   */
  override val searchResults: LiveData<Result> get() {
    val text = binding.domain.text
    val filter = text?.let {
      it.trim()
    }
    return viewModel.searchAccounts(filter)
  }
}
