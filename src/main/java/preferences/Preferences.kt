package preferences

import androidx.annotation.IdRes

/** App-wide preferences, set up once at start with the resource id the app gives. */
object Preferences {
    @IdRes
    var resId: Int = 0
        private set

    @JvmStatic
    fun init(@IdRes resId: Int) {
        this.resId = resId
    }
}
