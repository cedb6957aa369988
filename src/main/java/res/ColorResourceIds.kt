package res

import com.garlevio.android.voicestorm.R

/** Colour ids used by the shared components. */
object ColorResourceIds {
    val seeMoreColor = R.color.see_more
    val gray62 = R.color.gray62
    val green_primary = R.color.green_primary
    val tab_color = R.color.tab_color
}
