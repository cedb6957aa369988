package app.icu.rules

/** The sort key of a [Prioritized] entry. */
interface Key : Comparable<Key>
