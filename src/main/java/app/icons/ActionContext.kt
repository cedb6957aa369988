package app.icons

import android.view.View
import io.adaptivecards.objectmodel.HostConfig
import io.adaptivecards.renderer.inputhandler.IInputHandler
import render.RenderContext

/**
 * Where a card action came from: the view tapped and the card's parameters. A rendered card's own
 * context also carries the host settings, the render context and the card's input bindings by id.
 */
class ActionContext(
    private val view: View,
    private val params: Map<String, String> = emptyMap(),
    private val hostConfig: HostConfig = HostConfig(false),
    private val renderContext: RenderContext? = null
) {
    private val bindings = LinkedHashMap<String?, IInputHandler>()

    fun getView(): View = view
    fun getParams(): Map<String, String> = params
    fun getHostConfig(): HostConfig = hostConfig
    fun getRenderContext(): RenderContext? = renderContext

    fun addBinding(binding: IInputHandler, cardElementId: String?) {
        bindings[cardElementId] = binding
    }

    fun getBinding(cardElementId: String?): IInputHandler? = bindings[cardElementId]
}
