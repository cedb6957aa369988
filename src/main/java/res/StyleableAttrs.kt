package res

import com.garlevio.android.voicestorm.R

/** Attribute sets (and indexes into them) read by the shared components. */
object StyleableAttrs {
    val primaryButton: IntArray = R.styleable.PrimaryButton
    val minWidth = R.styleable.PrimaryButton_android_minWidth
    val minHeight = R.styleable.PrimaryButton_android_minHeight
    val textColor = R.styleable.PrimaryButton_android_textColor
    val text = R.styleable.PrimaryButton_android_text
    val enabled = R.styleable.PrimaryButton_android_enabled
    val backgroundColorDefault = R.styleable.PrimaryButton_backgroundColorDefault
    val backgroundColorDisabled = R.styleable.PrimaryButton_backgroundColorDisabled
    val backgroundColorPressed = R.styleable.PrimaryButton_backgroundColorPressed
    val iconLeft = R.styleable.PrimaryButton_iconLeft
    val iconLeftLoading = R.styleable.PrimaryButton_iconLeftLoading
    val iconLeftDisabled = R.styleable.PrimaryButton_iconLeftDisabled
    val textDisabled = R.styleable.PrimaryButton_textDisabled
    val textLoading = R.styleable.PrimaryButton_textLoading
    val textPressed = R.styleable.PrimaryButton_textPressed
    val loading = R.styleable.PrimaryButton_loading

    val expandableTextView: IntArray = R.styleable.ExpandableTextView
    val collapsedLineCount = R.styleable.ExpandableTextView_collapsedLineCount
    val seeMoreText = R.styleable.ExpandableTextView_seeMoreText

    val ProgressBar: IntArray = R.styleable.ProgressBar
    val ProgressBar_progress_bar_selected = R.styleable.ProgressBar_progress_bar_selected
    val ProgressBar_progress_bar_progress = R.styleable.ProgressBar_progress_bar_progress
    val ProgressBar_progress_bar_color_selected = R.styleable.ProgressBar_progress_bar_color_selected
    val ProgressBar_progress_bar_color_unselected = R.styleable.ProgressBar_progress_bar_color_unselected
}
