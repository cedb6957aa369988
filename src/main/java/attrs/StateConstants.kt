package attrs

import com.garlevio.android.voicestorm.R

/** Ids of the app's own drawable states, declared as attributes in res/values/attrs.xml. */
object StateConstants {
    const val STATE_CUSTOM = R.attr.state_custom
    const val STATE_LOADING = R.attr.state_loading
    const val STATE_SUBMITTED = R.attr.state_submitted
}
