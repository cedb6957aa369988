/*
 * Shows text collapsed to a set number of lines, ending in a coloured see-more label, and expands
 * to the full text on the first tap. setText stores the full text and waits for one global layout.
 * If the text then spans more lines than allowed, trimmedText builds the collapsed version from
 * the layout and it is displayed. Display goes through super.setText, so the stored full text is
 * never replaced.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import res.ColorResourceIds
import res.StringResourceIds
import res.StyleableAttrs

class ExpandableTextView : AppCompatTextView, ViewTreeObserver.OnGlobalLayoutListener {
    private var fullText: CharSequence? = null
    private var collapsedText: CharSequence? = null
    private var collapsedLineCount = 4
    private var seeMoreText: String = context.getString(StringResourceIds.expandableViewSeeMore)
    private val seeMoreSpan = ForegroundColorSpan(context.getColor(ColorResourceIds.seeMoreColor))

    var textExpanded = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.expandableTextView, 0, 0)

        collapsedLineCount = typedArray.getInteger(StyleableAttrs.collapsedLineCount, 4)
        seeMoreText = typedArray.getString(StyleableAttrs.seeMoreText)
            ?: context.getString(StringResourceIds.expandableViewSeeMore)

        typedArray.recycle()

        setOnClickListener {
            // Expansion is one-way: once textExpanded is true, clicks do nothing.
            if (!textExpanded) {
                textExpanded = true
                applyDisplayableText()
                requestFocusFromTouch()
            }
        }
    }

    private fun applyDisplayableText() {
        super.setText(displayableText, BufferType.SPANNABLE)
    }

    private val displayableText: CharSequence?
        get() {
            return if (textExpanded) fullText else collapsedText
        }

    private val trimmedText: CharSequence
        get() {
            // Before a layout exists, the full text is returned untrimmed.
            if (layout == null) return fullText ?: ""

            // Leave room on the last visible line for the ellipsis and the see-more label
            val end = (layout.getLineEnd(collapsedLineCount - 1) - (seeMoreText.length + 5)).coerceAtLeast(0)
            // Example: with four collapsed lines, the fourth ending at offset 200, and an
            // 8-character label, end is 187. The result is those 187 characters plus "... " and
            // the label, with only the label coloured. Converting to String drops any spans in the
            // original text.
            val text = SpannableStringBuilder(fullText?.subSequence(0, end)?.toString()).apply {
                append("... ")
                    .append(seeMoreText)
                setSpan(seeMoreSpan, length - seeMoreText.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            return text
        }

    override fun onGlobalLayout() {
        // The listener is removed at once, so it runs once per setText.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (lineCount > collapsedLineCount) {
            movementMethod = LinkMovementMethod.getInstance()
            collapsedText = trimmedText
            applyDisplayableText()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        this.fullText = text
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    companion object
}
