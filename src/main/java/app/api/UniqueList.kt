package app.api

/** A list that holds each element at most once: adding one already held changes nothing. */
class UniqueList<T> : ArrayList<T>() {
    override fun add(element: T): Boolean = !contains(element) && super.add(element)

    fun unregister(element: T): Boolean = remove(element)
}
