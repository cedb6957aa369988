/*
 * Holds R.id values as read-only Int properties that components pass to findViewById to reach
 * child views; each value is only an id, not a view.
 */
package res

import com.garlevio.android.voicestorm.R

/** View ids looked up by the shared components. */
object ViewIds {
    val snackbarIcon = R.id.snackbar_icon
    val snackbarText = R.id.snackbar_text
    val snackbarDismiss = R.id.snackbar_dismiss
    val snackbarContent = R.id.snackbar_content
    val tab_color_layer = R.id.tab_color_layer
    /**
     * These names add an ImageViewId or TextViewId suffix that the resource names lack.
     */
    val imagePagerItemImageViewId = R.id.image_pager_item_image
    val imagePagerItemTextViewId = R.id.image_pager_item_text
    val poll_option_root = R.id.poll_option_root
    val radio_button = R.id.radio_button
    val image_view = R.id.image_view
    val text_view = R.id.text_view
    val progress_bar = R.id.progress_bar
}
