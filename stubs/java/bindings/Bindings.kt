// Stands for the Adaptive Cards SDK renderer's register of input handlers, under the name the app's renderers use.
package bindings

/** The input bindings of the cards rendered so far, newest last. */
object Bindings {
    private val all = ArrayList<CardElementBinding>()

    @JvmStatic
    fun add(binding: CardElementBinding) {
        synchronized(all) { all.add(binding) }
    }

    /** The values of the inputs with an id, by id (a later card's input wins). */
    @JvmStatic
    fun values(): Map<String, String> = synchronized(all) { all.filter { it.getId() != null }.associate { it.getId()!! to it.getValue() } }
}
