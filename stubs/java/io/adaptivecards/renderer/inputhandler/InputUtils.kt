// Stands for the Adaptive Cards SDK renderer's input utilities (io.adaptivecards.renderer.inputhandler.InputUtils), here a register of input handlers.
package io.adaptivecards.renderer.inputhandler

/** The input bindings of the cards rendered so far, newest last. */
object InputUtils {
    private val all = ArrayList<IInputHandler>()

    @JvmStatic
    fun IInputHandler.updateInputHandlerInputWatcher() {
        synchronized(all) { all.add(this) }
    }

    /** The values of the inputs with an id, by id (a later card's input wins). */
    @JvmStatic
    fun values(): Map<String, String> = synchronized(all) { all.filter { it.getId() != null }.associate { it.getId()!! to it.getInput() } }
}
