/*
 * Builds in code a transparent header 80dp tall. It holds one semi-bold dark text view, centred
 * vertically at the start edge, with an arrow drawable after its text.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.garlevio.dscore.ui.components.DsTextView

import extensions.dpToPx

import res.DrawableResources
import res.StringResources
import res.TextStyleResources

class CategoryCardHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init and public, so code outside this view can reach the label.
     */
    val exploreView: AppCompatTextView

    init {
        layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(80f))
        setBackgroundColor(Color.TRANSPARENT)

        exploreView = DsTextView(context).apply {
            val margin = dpToPx(16f)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Top and bottom margins are given back their own values, so only the start and
                // end margins change, both to 16dp.
                val topMargin = this.topMargin
                val bottomMargin = this.bottomMargin
                this.marginStart = margin
                this.topMargin = topMargin
                this.marginEnd = margin
                this.bottomMargin = bottomMargin
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }

            setTextAppearance(TextStyleResources.semiBold)
            // The literal is too large for Int, so Kotlin types it as Long; toInt keeps the same
            // ARGB bits, fully opaque.
            setTextColor(0xFF1A1A1A.toInt())
            setText(StringResources.exploreCategories)

            val exploreDrawable =
                ContextCompat.getDrawable(context, DrawableResources.exploreArrow)
            // Relative placement puts the arrow at the end side, which is on the right in
            // left-to-right layouts and on the left in right-to-left ones.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, exploreDrawable, null)
            // The gap between text and arrow reuses the 16dp margin value.
            compoundDrawablePadding = margin
        }

        addView(exploreView)
    }
}
