package util

/** A value sent once through LiveData: the first reader handles it, later readers see it as handled. */
class Event<T>(val value: T) {
    var hasBeenHandled = false
        private set

    /** The value, or null when it was handled already. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return value
    }
}
