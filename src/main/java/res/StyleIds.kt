package res

import com.garlevio.android.voicestorm.R

/** Style ids used by the modal alert. */
object StyleIds {
    val modalTitleText = R.style.ModalTitleText
}
