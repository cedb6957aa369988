// Stands for the Adaptive Cards SDK renderer's RenderArgs (io.adaptivecards.renderer.RenderArgs).
package io.adaptivecards.renderer

/** What a renderer is told about the element it renders: here the element's id in its card. */
class RenderArgs(private val cardElementId: String?) {
    fun getCardElementId(): String? = cardElementId
}
