/*
 * Passes survey reads and writes straight to SurveyRepository, adding no state or logic of its
 * own.
 */
package app.feed.category

import androidx.lifecycle.ViewModel
import app.survey.SurveyRepository
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults

class SurveyViewModel : ViewModel() {
    fun observeSurveys() = SurveyRepository.getSurveys()

    fun getSurveyResults(surveyId: Long, postId: String) =
        SurveyRepository.getSurveyResults(surveyId, postId)

    fun saveSurveyResults(postId: String, surveyId: Long, surveyResults: DsApiSurveyResults) {
        SurveyRepository.saveSurveyResults(postId, surveyId, surveyResults)
    }

    fun submitSurveyAnswers(
        postId: String, surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>
    ) {
        // Arguments are reordered here, because the repository takes surveyId and questionId
        // before postId while this method takes postId first.
        SurveyRepository.submitAnswers(surveyId, questionId, postId, answers)
    }

    fun dismissSurvey(surveyId: Long) {
        SurveyRepository.dismissSurvey(surveyId)
    }
}
