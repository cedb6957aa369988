package app.survey

/** The surveys and poll results loaded so far. */
class SurveyRepository {
    private val results = HashMap<String, Any>()

    /** Drops everything loaded, so the next read fetches again. */
    fun invalidate() = results.clear()

    companion object {
        @JvmField
        val instance = SurveyRepository()
    }
}
