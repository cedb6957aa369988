/*
 * Builds a row with a circular-framed avatar image at the start and a text label in a bubble
 * background beside it, entirely in code. The constructor reads the label text from the styled
 * attributes, wraps the image and the label each in a FrameLayout with a generated id, and then
 * links the two frames with a ConstraintSet so the text frame fills the width left after the
 * avatar. Callers reach the image through avatarImageView to load the avatar after construction.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.api.ThemeAttrs
import com.garlevio.android.voicestorm.R
import app.locale.ViewUtils

class AvatarTextView(context: Context, attrs: AttributeSet?, defStyle: Int) : ConstraintLayout(context, attrs, defStyle) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

	    /**
	     * Both frames get generated ids in init because the ConstraintSet below can only connect
	     * views that have ids.
	     */
	    val avatarFrame: FrameLayout
	    val textFrame: FrameLayout

    val avatarImageView: AppCompatImageView

    init {
        // Index 0 of this styled array supplies the label text; it must be read before recycle,
        // after which the TypedArray can no longer be used.
        val a = context.theme.obtainStyledAttributes(attrs, ThemeAttrs.avatarTextView, defStyle, 0)

        // Pixel sizes converted once from dp: 6 for the label's vertical inner padding, 8 for the
        // gap between the frames, 12 for the frames' top and bottom padding, 16 for horizontal
        // insets and 32 for the square avatar.
        val maxTextSize = ViewUtils.dpToPx(context, 6f)
        val maxTextSpacer = ViewUtils.dpToPx(context, 8f)
        val padding = ViewUtils.dpToPx(context, 12f)
        val textSize = ViewUtils.dpToPx(context, 16f)
        val imageSize = ViewUtils.dpToPx(context, 32f)
        val text = a.getText(0)
        a.recycle()

        avatarImageView = AppCompatImageView(context).apply {
            foreground = ContextCompat.getDrawable(context, R.drawable.transparent_circle)
        }
        avatarFrame = FrameLayout(context).apply {
            id = ViewCompat.generateViewId()
            // The leading inset is 16dp and the trailing one is zero, because the 8dp margin on
            // the text frame supplies the gap.
            setPaddingRelative(textSize, padding, 0, padding)
            addView(avatarImageView, imageSize, imageSize)
            this@AvatarTextView.addView(this)
        }
        textFrame = FrameLayout(context).apply {
            id = ViewCompat.generateViewId()
            setPaddingRelative(0, padding, textSize, padding)
            addView(
                AppCompatTextView(context).apply {
                    setPaddingRelative(textSize, maxTextSize, textSize, maxTextSize)
                    setBackgroundResource(R.drawable.avatar_text_background)
                    setGravity(Gravity.CENTER_VERTICAL)
                    setText(text)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setTextColor(0xff666666.toInt())
                },
                MATCH_PARENT,
                WRAP_CONTENT
            )
            // Added with zero width and height, so its size comes entirely from the constraints
            // set below.
            this@AvatarTextView.addView(this, 0, 0)
        }
        ConstraintSet().also { set ->
            set.clone(this)
            set.connect(avatarFrame.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            set.connect(avatarFrame.id, ConstraintSet.END, textFrame.id, ConstraintSet.START, 0)
            set.connect(avatarFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            set.connect(avatarFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            // The only non-zero margin: it keeps 8dp between the avatar frame and the text frame.
            set.connect(textFrame.id, ConstraintSet.START, avatarFrame.id, ConstraintSet.END, maxTextSpacer)
            set.connect(textFrame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            set.connect(textFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            set.connect(textFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            // Long labels wrap inside the space left beside the avatar instead of growing the
            // frame past its constraints.
            set.constrainedWidth(textFrame.id, true)
            set.constrainedHeight(textFrame.id, true)
            set.applyTo(this)
        }
        setBackgroundResource(R.drawable.white_rectangle)
    }
}
