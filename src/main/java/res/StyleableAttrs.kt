/*
 * Holds each custom view's attribute array from R.styleable, together with the positions of that
 * view's attributes within the array. A view passes the array to obtainStyledAttributes and then
 * reads each value from the returned TypedArray at the matching index property. An index is only
 * meaningful against the array of its own group, so mixing a group's indexes with another group's
 * array reads the wrong attribute. Groups are separated by blank lines, each starting with its
 * IntArray.
 */
package res

import com.garlevio.android.voicestorm.R

/** Attribute sets (and indexes into them) read by the shared components. */
object StyleableAttrs {
    /**
     * Every index from minWidth down to loading points into this array.
     */
    val primaryButton: IntArray = R.styleable.PrimaryButton
    /**
     * The android_ names are platform attributes declared inside the styleable; they are read by
     * index just like the custom ones.
     */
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

    /**
     * collapsedLineCount and seeMoreText are indexes into this array.
     */
    val expandableTextView: IntArray = R.styleable.ExpandableTextView
    val collapsedLineCount = R.styleable.ExpandableTextView_collapsedLineCount
    val seeMoreText = R.styleable.ExpandableTextView_seeMoreText

    /**
     * This group keeps R's full names, prefix included, unlike most groups here.
     */
    val ProgressBar: IntArray = R.styleable.ProgressBar
    val ProgressBar_progress_bar_selected = R.styleable.ProgressBar_progress_bar_selected
    val ProgressBar_progress_bar_progress = R.styleable.ProgressBar_progress_bar_progress
    val ProgressBar_progress_bar_color_selected = R.styleable.ProgressBar_progress_bar_color_selected
    val ProgressBar_progress_bar_color_unselected = R.styleable.ProgressBar_progress_bar_color_unselected

    /**
     * checked, checkedIcon and checkedText carry no group prefix, so only their place after
     * checkbox shows which array they belong to.
     */
    val checkbox: IntArray = R.styleable.Checkbox
    val checked = R.styleable.Checkbox_checked
    val checkedIcon = R.styleable.Checkbox_checkedIcon
    val checkedText = R.styleable.Checkbox_checkedText

    val iconButton: IntArray = R.styleable.IconButton
    val iconButtonIcon = R.styleable.IconButton_iconButtonIcon
    val iconButtonTint = R.styleable.IconButton_iconButtonTint

    /**
     * Each textInput index, including the platform ones for enabled, hint, text, imeOptions and
     * inputType, belongs to this array.
     */
    val textInput: IntArray = R.styleable.TextInput
    val textInputIcon = R.styleable.TextInput_textInputIcon
    val textInputEnabled = R.styleable.TextInput_android_enabled
    val textInputHint = R.styleable.TextInput_android_hint
    val textInputText = R.styleable.TextInput_android_text
    val textInputImeOptions = R.styleable.TextInput_android_imeOptions
    val textInputInputType = R.styleable.TextInput_android_inputType

    /**
     * The four poll option indexes keep R's prefixed names and only fit this array.
     */
    val PollOptionView: IntArray = R.styleable.PollOptionView
    val PollOptionView_poll_option_view_selected = R.styleable.PollOptionView_poll_option_view_selected
    val PollOptionView_poll_option_view_submitted = R.styleable.PollOptionView_poll_option_view_submitted
    val PollOptionView_poll_option_view_hideResult = R.styleable.PollOptionView_poll_option_view_hideResult
    val PollOptionView_poll_option_view_progress = R.styleable.PollOptionView_poll_option_view_progress

    /**
     * The drawable and URL indexes belong to the logoView array.
     */
    val logoView: IntArray = R.styleable.LogoView
    val logoViewLogoDrawable = R.styleable.LogoView_logoDrawable
    val logoViewLogoUrl = R.styleable.LogoView_logoUrl

    /**
     * placeholder and avatarUrl are indexes into the avatarView array.
     */
    val avatarView: IntArray = R.styleable.AvatarView
    val placeholder = R.styleable.AvatarView_placeholder
    val avatarUrl = R.styleable.AvatarView_avatarUrl
}
