package res

import com.garlevio.android.voicestorm.R

/** String ids used by the shared components. */
object StringResourceIds {
    val expandableViewSeeMore = R.string.expandable_view_see_more
    val percent_string = R.string.percent_string
}
