/*
 * Submit-flow list screen built on SubmitListBinding whose back navigation always goes to the
 * SubmitSettingsFragment tag. Because onNavigateBack passes no factory, that fragment must already
 * be in the fragment manager; otherwise the move is only logged.
 */
package com.garlevio.android.voicestorm.submit.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.SubmitListBinding
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment

public open class SubmitListFragment : BaseSubmitFragment() {

  protected lateinit var binding : SubmitListBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = SubmitListBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun getBackFragmentTag(): String? {
    return SubmitSettingsFragment.fragmentTag
  }
}
