// Stands for Kotlin's kotlin.collections helpers (served library, kotlin-stdlib) under the name the app calls.
package collections

object CollectionUtils {
    /** sortWith: sorts the list in place with the comparator. */
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)

    /** listOf: a list of the elements. */
    @JvmStatic
    fun <T> toList(vararg elements: T): MutableList<T> = elements.toMutableList()
}
