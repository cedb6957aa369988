package viewmodel

/** Hears a survey question's page: an answer was given (on the page at index) or taken back. */
interface AnswerChangeListener {
    fun onAnswerSet()
    fun onAnswerSet(index: Int)
    fun onAnswerCleared()
}
