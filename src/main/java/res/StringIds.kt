package res

import com.garlevio.android.voicestorm.R

/** String ids used by the image pager. */
object StringIds {
    val imagePagerIndex = R.string.image_pager_index
}
