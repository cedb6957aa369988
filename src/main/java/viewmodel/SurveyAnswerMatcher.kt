package viewmodel

import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions

/** Matches saved answers with a survey question. */
object SurveyAnswerMatcher {
    /** Whether the saved answers are the question's, so its page can show them. */
    fun isAnswerable(answers: DsApiAnswers, question: DsApiQuestionWithOptions): Boolean =
        answers.answers.orEmpty().any { it.questionId == question.id }
}
