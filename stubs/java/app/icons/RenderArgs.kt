// Stands for the Adaptive Cards SDK renderer's RenderArgs, under the name the app's renderers use.
package app.icons

/** What a renderer is told about the element it renders: here the element's id in its card. */
class RenderArgs(private val cardElementId: String?) {
    fun getCardElementId(): String? = cardElementId
}
