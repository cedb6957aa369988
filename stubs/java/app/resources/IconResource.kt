// Stands for the Adaptive Cards SDK renderer's loaded image or icon, under the name the app's icon tasks use.
package app.resources

import android.graphics.Bitmap

/** A loaded icon: its bitmap, and whether it should be mirrored in right-to-left layouts. */
class IconResource(val bitmap: Bitmap?, val mirrored: Boolean = false)
