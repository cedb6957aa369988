package app.core

import androidx.fragment.app.Fragment

/** What a web page shown inside a screen asks of that screen. */
interface WebFragmentCallbacks {
    /** Steps back out of the web page; true when it was handled. */
    fun handleBack(): Boolean

    /** Whether the screen is still shown (a fragment: added to its activity). */
    val isAttached: Boolean
        get() = (this as? Fragment)?.isAdded == true
}
