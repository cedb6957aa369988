/*
 * Assembles a CustomSnackbar: build finds a parent via findContentRoot, fills a
 * DsSnackbarContainer with background, message, icon and an optional dismiss control, pads it, and
 * registers a callback that runs action after the bar is dismissed.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import extensions.dpToPixels
import res.DrawableIds

/**
 * Only message and action are public, so a configuring lambda such as SnackbarPresenter's can
 * change just those; dismissible defaults to true only when the constructor's duration is
 * LENGTH_INDEFINITE.
 */
class SnackbarBuilder(
    private val view: View,
    private var backgroundRes: Int,
    var message: String = "",
    private var icon: Int = DrawableIds.snackbarSuccessIcon,
    private var duration: Int = Snackbar.LENGTH_LONG,
    private var dismissible: Boolean = duration == Snackbar.LENGTH_INDEFINITE,
    var action: (() -> Unit)? = null,
) {

    private val indefiniteDuration = Snackbar.LENGTH_INDEFINITE
    private val shortDuration = Snackbar.LENGTH_SHORT

    fun build(): CustomSnackbar {
        // build throws IllegalArgumentException whenever findContentRoot returns null.
        val parent =
            findContentRoot(view)
                ?: throw IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.",
                )

        val snackView = DsSnackbarContainer(view.context)

        snackView.run {
            contentView.setBackgroundResource(backgroundRes)
            textView.text = message
            iconView.setImageResource(icon)
            dismissView.visibility = if (dismissible) View.VISIBLE else View.GONE
        }

        val p16 = view.dpToPixels(16f)
        val p8 = view.dpToPixels(8f)
        val p40 = view.dpToPixels(40f)

        // Padding is 16dp at start and end, 8dp on top and 40dp at the bottom.
        snackView.setPaddingRelative(p16, p8, p16, p40)

        val snackbar = CustomSnackbar(parent, snackView)
        snackbar.setDuration(duration)

        snackbar.addCallback(
            object : BaseTransientBottomBar.BaseCallback<CustomSnackbar>() {
                // onDismissed is called for every dismissal event, so action runs after a timeout,
                // a swipe or the dismiss button alike.
                override fun onDismissed(snackbar: CustomSnackbar?, event: Int) {
                    super.onDismissed(snackbar, event)
                    action?.invoke()
                }
            },
        )

        // The dismiss view gets a click listener only when it is visible.
        if (dismissible) {
            snackView.dismissView.setOnClickListener { view -> dismissSnackbar(snackbar, view) }
        }

        return snackbar
    }

    private fun dismissSnackbar(snackbar: CustomSnackbar, view: View) {
        snackbar.dismiss()
    }
}
