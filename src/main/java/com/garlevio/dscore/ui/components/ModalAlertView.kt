/*
 * Builds a dialog fragment's content in code from the TITLE, MESSAGE and POSITIVE arguments. A
 * vertical layout with dividers between its children stacks a title and a message. When the
 * positive label resolves to non-empty text, it also adds an end-aligned primary button. Tapping
 * that button sets its loading flag and dismisses the dialog, and nothing else is notified.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import res.DrawableIds
import res.StyleIds
import util.DensityUtils
import util.TintUtils

class ModalAlertView : DialogFragment() {

    /**
     * An Int is looked up as a string resource and a CharSequence is returned as is; null or any
     * other type, such as a Long, yields null.
     */
    fun resolveText(input: Any?, context: Context): CharSequence? {
        return when (input) {
            is Int -> context.getText(input)
            is CharSequence -> input
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no attached context there is nothing to build, so no view is returned.
        val context = context ?: return null
        // Bundle.get reads values untyped, so each key may hold a resource id or text; a missing
        // key gives null.
        val title = arguments?.get("TITLE")
        val message = arguments?.get("MESSAGE")
        val positive = arguments?.get("POSITIVE")

        // This local shadows the container parameter, so this layout becomes the returned root and
        // the parent passed in is never used.
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(DrawableIds.modalBackground)
            dividerDrawable = ColorDrawable(0xFFE5E5E5.toInt())
            dividerPadding = DensityUtils.dpToPx(this, 1f)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }

        val padding_24_dp = DensityUtils.dpToPx(container, 24f)
        val padding_16_dp = DensityUtils.dpToPx(container, 16f)
        DsTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPaddingRelative(padding_24_dp, padding_16_dp, padding_24_dp, padding_16_dp)
            TintUtils.setTextOrResource(this, title)
            setTextColor(0xFF1A1A1A.toInt())
            setTextAppearance(StyleIds.modalTitleText)
        }.also {
            container.addView(it)
        }
        DsTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPaddingRelative(padding_24_dp, padding_24_dp, padding_24_dp, padding_24_dp)
            TintUtils.setTextOrResource(this, message)
            textSize = 15f
            setTextColor(0xFF666666.toInt())
        }.also {
            container.addView(it)
        }

        // The button row is added only for a non-empty resolved label; an empty string or an
        // unsupported argument type leaves only the title and message.
        resolveText(positive, context)?.takeIf { it.isNotEmpty() }?.let { positiveText ->
            val wrapper = FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setPaddingRelative(padding_24_dp, padding_16_dp, padding_24_dp, padding_16_dp)
            }

            positiveText.takeIf { it.isNotEmpty() }?.let { text ->
                PrimaryButton(context).apply {
                    // END gravity pushes the button to the trailing edge of the full-width row,
                    // which also follows right-to-left layouts.
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).also { it.gravity = Gravity.END }
                    this.text = text
                    setOnClickListener {
                        // The loading flag is set before the dialog is dismissed.
                        loading = true
                        dismiss()
                    }
                }
            }?.also {
                wrapper.addView(it)
            }

            container.addView(wrapper)
        }

        return container
    }
}
