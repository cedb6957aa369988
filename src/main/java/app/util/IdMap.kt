package app.util

/** Values by id. */
class IdMap<V> : HashMap<Long, V>() {
    /** Drops every entry. */
    fun release() = clear()
}
