package app.locale

/** One result to act on once, such as through LiveData: the content is handed out a single time. */
class OneTimeEvent<out T>(private val content: T) {
    private var handled = false

    /** The content on the first call, null after. */
    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
