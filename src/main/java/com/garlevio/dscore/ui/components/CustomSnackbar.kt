/*
 * Wraps a DsSnackbarContainer, used as both content view and content view callback, in a bottom
 * bar whose own view has zero padding and a transparent background, so only the container's
 * styling shows.
 */
package com.garlevio.dscore.ui.components

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar

class CustomSnackbar(parent: ViewGroup, content: DsSnackbarContainer) :
        BaseTransientBottomBar<CustomSnackbar>(parent, content, content) {
    init {
        this.view.setPaddingRelative(0, 0, 0, 0)
        this.view.setBackgroundColor(
                ContextCompat.getColor(this.view.getContext(), android.R.color.transparent)
        )
    }
}
