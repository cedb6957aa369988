/*
 * Submit-flow list screen built on ManagerSubmitListBinding. It hides the toolbar title while it
 * is visible and restores it when hidden, and it reads its back target from the BACK_FRAGMENT_TAG
 * argument. An absent or empty value makes onNavigateBack finish the activity.
 */
package com.garlevio.android.voicestorm.submit.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ManagerSubmitListBinding

public open class ManagerSubmitListFragment : BaseSubmitFragment() {
  protected lateinit var binding : ManagerSubmitListBinding

  override fun onVisible() {
    super.onVisible()
    setTitleVisible(false)
  }

  override fun onHidden() {
    super.onHidden()
    setTitleVisible(true)
  }

  override fun getBackFragmentTag(): String? {
    return getArgs().getString("BACK_FRAGMENT_TAG")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = ManagerSubmitListBinding.inflate(inflater, container, false)
    return binding.root
  }
}
