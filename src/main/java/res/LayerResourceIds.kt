package res

import com.garlevio.android.voicestorm.R

/** View ids looked up by the shared components. */
object LayerResourceIds {
    val snackbarIcon = R.id.snackbar_icon
    val snackbarText = R.id.snackbar_text
    val snackbarDismiss = R.id.snackbar_dismiss
    val snackbarContent = R.id.snackbar_content
}
