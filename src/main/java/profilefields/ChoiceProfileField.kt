package profilefields

import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.profile.ProfileField

/** A profile field whose values are picked on an edit screen of its own (divisions, a target, the time zone, a question). */
class ChoiceProfileField(name: String, vararg values: String) : ProfileField(name, *values) {
    var fragmentClass: Class<out Fragment>? = null
        private set
    var requestCode = 0
        private set

    fun setEditFragmentClass(fragmentClass: Class<out Fragment>) {
        this.fragmentClass = fragmentClass
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }
}
