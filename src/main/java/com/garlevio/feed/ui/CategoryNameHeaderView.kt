/*
 * Builds in code a white header 70dp tall with two dark labels. One is a semi-bold label at the
 * top start, and the other a regular label with a small arrow at the top end. Both views are
 * created and added in init and exposed as read-only properties.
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

class CategoryNameHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val subscribedView: AppCompatTextView
    val exploreView: AppCompatTextView

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(70f))
        setBackgroundColor(Color.WHITE)

        subscribedView = DsTextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val marginTop = dpToPx(24f)
                val marginLeft = dpToPx(16f)
                // setMargins gives 24dp at the top and zero on the sides. marginStart is set
                // afterwards, so the start side ends up with 16dp in either layout direction.
                setMargins(0, marginTop, 0, 0)
                marginStart = marginLeft
                gravity = Gravity.START or Gravity.TOP
            }
            setText(StringResources.subscribed)
            setTextAppearance(TextStyleResources.semiBold)
            setTextColor(0xFF1A1A1A.toInt())
        }

        addView(subscribedView)

        exploreView = DsTextView(context).apply {

            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The top margin is 26dp against 24dp for the subscribed label, so this label sits
                // 2dp lower.
                val marginTop = dpToPx(26f)
                val marginRight = dpToPx(16f)
                setMargins(0, marginTop, 0, 0)
                // Mirrors the other label: 16dp from the end edge, whatever the layout direction.
                marginEnd = marginRight
                gravity = Gravity.END or Gravity.TOP
            }

            setTextAppearance(TextStyleResources.regular)
            setTextColor(0xFF1A1A1A.toInt())
            setText(StringResources.exploreAll)

            val exploreIcon = ContextCompat.getDrawable(context, DrawableResources.exploreArrowSmall)
            // The relative end slot places the arrow after the text, following the layout
            // direction.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, exploreIcon, null)
            // The text and arrow are kept 16dp apart.
            compoundDrawablePadding = dpToPx(16f)
        }

        addView(exploreView)
    }
}
