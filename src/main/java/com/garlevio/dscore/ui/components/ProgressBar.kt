/*
 * Draws a horizontal progress bar with a bold percent label over it, coloured by selection.
 * initViews builds both child views, reads XML attributes and then applies colours. The color
 * setter pushes a tint to the bar, and updateColors picks bar and text colours from isSelected.
 * The progress setter keeps the bar and the label in step, and setProgress can instead run a
 * half-second animation from zero that feeds the same setter frame by frame.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import extensions.dpToPx
import extensions.getDrawableCompat
import extensions.screenDensityCoefficient
import res.ColorResourceIds
import res.DrawableIds
import res.StringResourceIds
import res.StyleableAttrs

class ProgressBar : FrameLayout {

    // region colors
    private var unselectedColor: Int = context.getColor(ColorResourceIds.gray62)
    private var selectedColor: Int = context.getColor(ColorResourceIds.green_primary)
    /**
     * Label colours are fixed here and are not read from attributes.
     */
    private var unselectedTextColor: Int = Color.parseColor("#1A1A1A")
    private var selectedTextColor: Int = Color.parseColor("#FFFFFF")
    // endregion

    //region view objects
    private lateinit var progressBar: android.widget.ProgressBar
    private lateinit var progressText: TextView

    // endregion

    constructor(context: Context) : super(context) {
        initViews(context, null, 0)
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        initViews(context, attrSet, 0)
    }

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attrSet, defStyleAttr) {
        initViews(context, attrSet, defStyleAttr)
    }

    private fun initViews(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) {
        // Property initializers run before this constructor body, so the colour fields and color
        // already hold their resource defaults.
        progressBar =
                android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                        .apply {
                            progressDrawable = context.getDrawableCompat(DrawableIds.drawable_progress_bar)
                            layoutParams =
                                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                                        gravity = Gravity.CENTER_VERTICAL
                                    }
                            // Both the view's minimumHeight and the bar's own minHeight get 25dp.
                            minimumHeight = context.dpToPx(25f)
                            minHeight = minimumHeight
                            // The color setter skips an unchanged value, so the starting colour is
                            // applied here.
                            progressTintList = ColorStateList.valueOf(this@ProgressBar.color)
                        }

        progressText =
                TextView(context).apply {
                    paint.apply { isFakeBoldText = true }
                    setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.screenDensityCoefficient(11F)
                    )
                    layoutParams =
                            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                                // The label sits at the start with an 8dp margin, centred
                                // vertically over the bar, since FrameLayout stacks its children.
                                marginStart = context.dpToPx(8f)
                                gravity = Gravity.CENTER_VERTICAL
                            }
                }

        // The bar is added first so that the label draws on top of it.
        this.addView(progressBar)
        this.addView(progressText)

        context.theme
                .obtainStyledAttributes(
                        attrSet,
                        StyleableAttrs.ProgressBar,
                        defStyleAttr,
                        0
                )
                .apply {
                    // isSelected goes through the override, which already calls updateColors when
                    // the attribute is true.
                    isSelected =
                            getBoolean(StyleableAttrs.ProgressBar_progress_bar_selected, false)
                    // The default is the current progress (0), and because the label is still
                    // empty the setter runs anyway, so the label shows the percent string for 0
                    // even without the attribute.
                    progress = getInt(StyleableAttrs.ProgressBar_progress_bar_progress, progress)
                    selectedColor = getColor(StyleableAttrs.ProgressBar_progress_bar_color_selected, selectedColor)
                    unselectedColor = getColor(StyleableAttrs.ProgressBar_progress_bar_color_unselected, unselectedColor)
                }
                .recycle()

        // Needed because the colour attributes are read after isSelected, and setSelected skips
        // the unchanged false case; a custom unselected colour is applied only here.
        updateColors()
    }

    // region private methods
    private fun updateColors() {
        if (isSelected) {
            color = selectedColor
            progressText.setTextColor(selectedTextColor)
        } else {
            color = unselectedColor
            progressText.setTextColor(unselectedTextColor)
        }
    }
    // endregion

    // region public properties
    var color: Int = unselectedColor
        set(value) {
            // Skipping an unchanged value avoids rebuilding the tint list.
            if (field == value)
                return
            field = value
            progressBar.progressTintList = ColorStateList.valueOf(field)
        }

    var progress: Int
        get() = progressBar.progress
        set(value) {
            // Returns early only when the value is unchanged and the label already has text; the
            // empty-label check lets a first set of 0 still fill in the label.
            if (progressBar.progress == value && progressText.text?.isNotEmpty() == true)
                return
            progressBar.progress = value
            progressText.text = context.getString(StringResourceIds.percent_string, value)
        }

    override fun setSelected(selected: Boolean) {
        if (isSelected == selected)
            return
        super.setSelected(selected)
        updateColors()
    }

    fun setProgress(progress: Int, selected: Boolean = isSelected, animate: Boolean = false) {
        // Selection is set before any animation, so the colours switch at once.
        isSelected = selected
        when {
            animate -> {
                // The animation always starts from 0, not from the current progress; going from 40
                // to 60 replays 0 to 60 over 500 ms, speeding up as it goes.
                val oldProgress = 0
                val newProgress = progress

                val animator = ValueAnimator.ofInt(oldProgress, newProgress).apply {
                    interpolator = AccelerateInterpolator()
                    startDelay = 0L
                    duration = 500L
                    addUpdateListener {
                        val value = it.animatedValue as Int
                        // Each frame goes through the progress setter, so the label updates along
                        // with the bar.
                        this@ProgressBar.progress = value
                    }
                }
                animator.start()
            }

            else ->
                this.progress = progress
        }
    }
    // endregion

    companion object
}
