package app.icu.rules

/**
 * Ordered by key; on equal keys, a non-fallback entry sorts after a fallback one.
 */
abstract class Prioritized : Comparable<Prioritized> {
    abstract val key: Key

    abstract val isFallback: Boolean

    /**
     * Returns 1 only when keys tie, this entry is non-fallback and the other is fallback.
     */
    override operator fun compareTo(other: Prioritized): Int {
        return key.compareTo(other.key).let { value ->
            if (value == 0 && !isFallback && other.isFallback) {
                1
            } else if (value == 0 && isFallback && !other.isFallback) {
                -1
            } else value
        }
    }
}
