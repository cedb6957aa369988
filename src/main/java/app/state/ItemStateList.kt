/*
 * Contract for a map from StateSet to item that tracks a current item, a default entry and the
 * stored values.
 */
package app.state

interface ItemStateList : Iterable<Any?> {
    /**
     * Unlike putState, this skips null values, so a null never overwrites an entry.
     */
    fun addState(state: StateSet, value: Any?): ItemStateList {
        value?.let {
            putState(state, it)
        }
        return this
    }
    fun putState(state: StateSet, value: Any?): ItemStateList
    fun setState(state: StateSet): Boolean
    val currentItem: Any?
    fun setDefaultItem(item: Any?): ItemStateList
    val default: Any?
}
