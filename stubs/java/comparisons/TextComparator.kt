// Stands for Kotlin's kotlin.comparisons.compareValues (served library, kotlin-stdlib) for texts, under the name the app calls.
package comparisons

object TextComparator {
    /** Natural order; null sorts first. */
    @JvmStatic
    fun compare(a: String?, b: String?): Int = compareValues(a, b)
}
