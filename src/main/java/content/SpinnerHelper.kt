package content

import android.view.View
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

/** The category spinner some screens put in the activity's toolbar. */
object SpinnerHelper {
    @JvmStatic
    fun findSpinner(activity: HelperActivity?): Spinner? = activity?.getToolbar()?.findViewById(R.id.toolbar_spinner)

    /** The toolbar's spinner, added first (in a holder of its own, which the feed shows and hides) when it has none. */
    @JvmStatic
    fun obtainSpinner(activity: HelperActivity?): Spinner? {
        val toolbar = activity?.getToolbar() ?: return null
        return findSpinner(activity) ?: Spinner(toolbar.context).also {
            it.id = R.id.toolbar_spinner
            toolbar.addView(FrameLayout(toolbar.context).apply { addView(it) })
        }
    }

    @JvmStatic
    fun removeSpinner(toolbar: Toolbar?) {
        toolbar?.findViewById<View>(R.id.toolbar_spinner)?.let { toolbar.removeView(it.parent as View) }
    }
}
