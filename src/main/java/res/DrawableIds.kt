/*
 * Exposes R.drawable ids as read-only properties of one singleton object, so callers write
 * DrawableIds.name instead of reaching into R. Each value is only the Int id; nothing here loads a
 * drawable, so a caller still needs a Context or Resources to turn the id into a Drawable.
 * Property names keep the mixed camelCase and snake_case they were given.
 */
package res

import com.garlevio.android.voicestorm.R

/** Drawable ids used by the shared components. */
object DrawableIds {
    /**
     * Success, warning and error each have a background id and an icon id, kept together in pairs.
     */
    val snackbarSuccessBackground = R.drawable.snackbar_success_background
    val snackbarSuccessIcon = R.drawable.snackbar_success_icon
    val snackbarWarningBackground = R.drawable.snackbar_warning_background
    val snackbarWarningIcon = R.drawable.snackbar_warning_icon
    val snackbarErrorBackground = R.drawable.snackbar_error_background
    val snackbarErrorIcon = R.drawable.snackbar_error_icon
    val buttonBackground = R.drawable.button_background
    val loadingIndicator = R.drawable.loading_indicator
    val loadingDot = R.drawable.loading_dot
    val drawable_progress_bar = R.drawable.drawable_progress_bar
    val button_stroke = R.drawable.button_stroke
    val ic_loading_dark = R.drawable.ic_loading_dark
    /**
     * One id for each checkbox state.
     */
    val checkboxChecked = R.drawable.checkbox_checked
    val checkboxUnchecked = R.drawable.checkbox_unchecked
    /**
     * The radiocheck ids cover the plain, filled, disabled and pressed variants, named exactly as
     * the resources are.
     */
    val radiocheck = R.drawable.radiocheck
    val radiocheck_fill = R.drawable.radiocheck_fill
    val radiocheck_disabled = R.drawable.radiocheck_disabled
    val radiocheck_fill_pressed = R.drawable.radiocheck_fill_pressed
    val radiocheck_empty_disabled = R.drawable.radiocheck_empty_disabled
    val radiocheck_empty_pressed = R.drawable.radiocheck_empty_pressed
    val drawable_button_primary_background_no_insets = R.drawable.drawable_button_primary_background_no_insets
    val clearIcon = R.drawable.ic_clear
    val closeIcon = R.drawable.ic_close
    /**
     * The normal, focused and error backgrounds of the input come as three separate ids.
     */
    val inputBackground = R.drawable.input_background
    val inputBackgroundFocused = R.drawable.input_background_focused
    val inputBackgroundError = R.drawable.input_background_error
    /**
     * A selected and an unselected background for a poll option.
     */
    val drawable_poll_option_bg_selected = R.drawable.drawable_poll_option_bg_selected
    val drawable_poll_option_bg_unselected = R.drawable.drawable_poll_option_bg_unselected
    val logoMask = R.drawable.logo_mask
    val modalBackground = R.drawable.modal_background
    val tabbadge = R.drawable.tabbadge
    /**
     * The four tab backgrounds cover each combination of selected and pressed.
     */
    val tab_background = R.drawable.tab_background
    val tab_background_pressed = R.drawable.tab_background_pressed
    val tab_background_selected = R.drawable.tab_background_selected
    val tab_background_selected_pressed = R.drawable.tab_background_selected_pressed
}
