package res

import com.garlevio.android.voicestorm.R

/** Drawable ids used by the shared components. */
object DrawableIds {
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
}
