/*
 * Stores one item per StateSet and keeps currentItem in step with currentState. Both putState and
 * setState reselect the item. A state with no entry falls back to the default-state entry when
 * that entry is non-null.
 */
package app.state

class StateList : ItemStateList {
    /**
     * Keys hash by their array contents, so separately built but equal StateSets hit the same
     * entry.
     */
    private val stateMap = HashMap<StateSet, Any?>()

    var currentState: StateSet = StateSet.none()
    override var currentItem: Any? = null

    override fun putState(state: StateSet, value: Any?): ItemStateList {
        stateMap[state] = value
        selectCurrent()
        return this
    }

    /**
     * Returns whether an item was found for the new state or through the default fallback.
     * currentItem keeps its old value when neither matches.
     */
    override fun setState(state: StateSet): Boolean {
        return if (currentState != state) {
            currentState = state
            updateCurrentItem()
        } else
            false
    }

    /**
     * Scans the entries for a key equal to currentState; if none matches, it returns false and
     * leaves currentItem unchanged.
     */
    fun selectCurrent(): Boolean {
        for ((k, v) in stateMap) {
            if (k == currentState) {
                currentItem = v
                return true
            }
        }
        return false
    }

    /**
     * The fallback calls setState with the default state, so currentState ends up as the default
     * rather than the requested state. If currentState already is the default, that call returns
     * false.
     */
    private fun updateCurrentItem(): Boolean {
        val found = selectCurrent()
        if (!found && default != null)
            return setState(StateSet.defaultState())
        else
            return found
    }

    override fun setDefaultItem(item: Any?): ItemStateList {
        putState(StateSet.defaultState(), item)
        return this
    }

    /**
     * A default entry whose value is null reads as no default, so updateCurrentItem does no
     * fallback for it.
     */
    override val default: Any?
        get() = stateMap[StateSet.defaultState()]

    override fun iterator(): Iterator<Any?> {
        return stateMap.values.iterator()
    }

    override fun toString(): String {
        return "StateList(currentState=$currentState;currentItem=$currentItem;stateMap=$stateMap)"
    }
}
