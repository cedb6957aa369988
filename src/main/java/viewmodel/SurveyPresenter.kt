package viewmodel

/** Reads the flags of a survey's questions: true where a required question has no answer yet. */
class SurveyPresenter {
    companion object {
        /** How many required questions are still unanswered. */
        fun countRequired(requiredUnanswered: BooleanArray): Int = requiredUnanswered.count { it }

        /** The first required question still unanswered; -1 when none is (or there are no flags). */
        fun findFirstUnanswered(requiredUnanswered: BooleanArray?): Int = requiredUnanswered?.indexOfFirst { it } ?: -1
    }
}
