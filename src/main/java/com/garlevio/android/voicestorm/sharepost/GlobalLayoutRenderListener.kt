package com.garlevio.android.voicestorm.sharepost

import android.view.View
import android.view.ViewTreeObserver

/** Redraws the view once it has been laid out, then stops listening. */
class GlobalLayoutRenderListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.invalidate()
    }
}
