/*
 * Custom Material snackbar content that inflates its layout into itself over a transparent
 * background. It exposes the icon, text, dismiss button and content container for callers to fill.
 * The ContentViewCallback animation hooks are empty, so this view adds no animation of its own
 * when the snackbar shows or hides.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback
import res.ViewIds
import res.LayoutResourceIds

class DsSnackbarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {
    val iconView: ImageView
    val textView: TextView
    val dismissView: ImageButton
    val contentView: ConstraintLayout

    init {
        setBackgroundResource(android.R.color.transparent)
        inflate(context, LayoutResourceIds.snackbarContainer, this)

        iconView = findViewById(ViewIds.snackbarIcon)
        textView = findViewById(ViewIds.snackbarText)
        dismissView = findViewById(ViewIds.snackbarDismiss)
        contentView = findViewById(ViewIds.snackbarContent)
    }

    override fun animateContentIn(delay: Int, duration: Int) {

    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }
}
