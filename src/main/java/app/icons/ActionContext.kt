package app.icons

import android.view.View

/** Where a card action came from: the view tapped and the card's parameters. */
class ActionContext(private val view: View, private val params: Map<String, String> = emptyMap()) {
    fun getView(): View = view
    fun getParams(): Map<String, String> = params
}
