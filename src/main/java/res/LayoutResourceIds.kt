package res

import com.garlevio.android.voicestorm.R

/** Layout ids used by the shared components. */
object LayoutResourceIds {
    val snackbarContainer = R.layout.view_snackbar_container
    val view_poll_option = R.layout.view_poll_option
}
