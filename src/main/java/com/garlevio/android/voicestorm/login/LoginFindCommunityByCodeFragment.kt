package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.garlevio.android.voicestorm.R
import util.ColorUtils2

class LoginFindCommunityByCodeFragment : LoginFindCommunityFragment() {

  /**
   * Returning true means the input was rejected and an error was set on the field. False means no
   * error.
   */
  override fun validateInput(): Boolean {
    val text = binding.f0.text
    // Trimming makes whitespace-only input count as empty.
    val communityCode = text?.let {
      it.trim()
    }
    if (communityCode.isNullOrEmpty()) {
      binding.f0.error = getString(R.string.community_code_required)
      return true
    }
    return false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.Y.setIcon(R.drawable.ic_close)
    binding.y0.setText(R.string.find_community_)
    binding.w0.setText(R.string.find_communities_description)
    binding.f0.setHint(getString(R.string.enter_community_code))
    binding.f0.setIconBeforeText(context?.let {
      ColorUtils2.getDrawable(it, R.drawable.ic_input_community)
    })
    binding.x0.visibility = View.VISIBLE
    // The button is enabled on untrimmed text, so whitespace alone enables it. validateInput then
    // rejects it.
    binding.f0.doWhenTextChanges { content ->
      binding.Z.isEnabled = !content.isNullOrEmpty()
    }
  }

  override fun getSearchResults(): LiveData<*> {
    val text = binding.f0.text
    val filter = text?.let {
      it.trim()
    }
    return viewModel.searchAccounts(filter)
  }
}
