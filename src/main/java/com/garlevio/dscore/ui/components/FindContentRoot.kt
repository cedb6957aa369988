package com.garlevio.dscore.ui.components

import android.view.View
import android.view.ViewGroup

/** Function form of [View.findContentRoot]. */
fun findContentRoot(view: View?): ViewGroup? = view.findContentRoot()
