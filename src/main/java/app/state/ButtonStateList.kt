/*
 * Sends one StateSet to up to four ItemStateLists, kept in order in stateLists. setState skips
 * null or repeated states and reports whether any list changed its item; currentState starts as
 * StateSet.none().
 */
package app.state

class ButtonStateList(
    val primary: ItemStateList?,
    val secondary: ItemStateList?,
    val tertiary: ItemStateList?,
    val quaternary: ItemStateList?
) {
    private var currentState: StateSet = StateSet.none()
    private val stateLists = ArrayList<ItemStateList?>()

    /**
     * Each non-null list gets setState, because result is evaluated before the || and so nothing
     * short-circuits. The method returns true if at least one list reported a change.
     */
    private fun applyStates(state: StateSet): Boolean {
        var changed: Boolean = false
        stateLists.forEach {
            val result = it?.setState(state) ?: false
            changed = changed || result
        }
        return changed
    }

    /**
     * Null slots are kept too, so the list always has four entries in primary-to-quaternary order.
     */
    init {
        stateLists.add(primary)
        stateLists.add(secondary)
        stateLists.add(tertiary)
        stateLists.add(quaternary)
    }

    /**
     * Calling setState(StateSet.pressed()) twice returns true at most once; the second call
     * matches currentState and returns false without touching the lists.
     */
    fun setState(state: StateSet?): Boolean {
        if (state != null) {
            return if (currentState != state) {
                currentState = state
                applyStates(state)
            } else
                false
        } else
            return false
    }

    override fun toString(): String {
        var lists = "["
        stateLists.forEach {
            lists = "$lists$it;\n"
        }
        lists += "]"
        return "ButtonStateList(currentState=$currentState;stateLists=$lists)"
    }
}
