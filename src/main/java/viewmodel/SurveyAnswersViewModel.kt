package viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiRequestor
import api.requests.SurveyApi
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import config.SessionManager2

/**
 * A survey being taken: loads it with the member's answers, saves each question's answers and
 * completes it, off the main thread. What comes back is posted to [surveyUpdates],
 * [answerUpdates] and [errors].
 */
class SurveyAnswersViewModel : ViewModel() {
    private val main = Handler(Looper.getMainLooper())
    private val surveys = HashMap<Long, DsApiSurveyWithAnswers>()
    private val errorEvents = MutableLiveData<DsApiError?>()
    private val surveyEvents = MutableLiveData<DsApiSurveyWithAnswers>()
    private val answerEvents = MutableLiveData<DsApiAnswers>()

    /** Set while the member finishes the survey: the last answer's save then completes it. */
    var isSubmitting = false

    val isSubmitRequired: Boolean
        get() = isSubmitting

    val errors: LiveData<DsApiError?> = errorEvents
    val surveyUpdates: LiveData<DsApiSurveyWithAnswers> = surveyEvents
    val answerUpdates: LiveData<DsApiAnswers> = answerEvents

    private val userId: Long?
        get() = SessionManager2.getInstance()?.getUserId()

    /** The survey loaded so far; null starts loading it (it then comes through [surveyUpdates]). */
    fun getSurvey(surveyId: Long): DsApiSurveyWithAnswers? {
        synchronized(surveys) { surveys[surveyId] }?.let { return it }
        Thread {
            val response = ApiRequestor.execute(SurveyApi.getSurvey(surveyId, true, userId))
            val survey = response.result as? DsApiSurveyWithAnswers
            if (survey != null && DsApiUtilities.isSuccess(response)) {
                synchronized(surveys) { surveys[surveyId] = survey }
                surveyEvents.postValue(survey)
            } else {
                fail(response)
            }
        }.start()
        return null
    }

    /** Drops the survey loaded so far and loads it again; it comes through [surveyUpdates]. */
    fun reloadSurvey(surveyId: Long) {
        synchronized(surveys) { surveys.remove(surveyId) }
        getSurvey(surveyId)
    }

    /** Sends the answers of one question; once saved they replace the question's answers on the survey. */
    fun saveAnswers(surveyId: Long, questionId: Long, answers: List<DsApiAnswer>) {
        Thread {
            val response = ApiRequestor.execute(SurveyApi.answerSurvey(surveyId, questionId, answers.map { it.optionId }, userId))
            val saved = response.result as? DsApiAnswers
            if (saved != null && DsApiUtilities.isSuccess(response)) {
                synchronized(surveys) {
                    surveys[surveyId]?.let { survey ->
                        survey.answers = survey.answers.orEmpty().filter { it.questionId != questionId } + saved.answers.orEmpty()
                    }
                }
                answerEvents.postValue(saved)
            } else {
                fail(response)
            }
        }.start()
    }

    /** Completes the survey; done runs on the main thread once the server took it. */
    fun submitSurvey(surveyId: Long, done: () -> Unit) {
        Thread {
            val response = ApiRequestor.execute(SurveyApi.completeSurvey(surveyId, userId))
            if (DsApiUtilities.isSuccess(response)) main.post(done) else fail(response)
        }.start()
    }

    private fun fail(response: DsApiResponse<*>) {
        isSubmitting = false
        errorEvents.postValue(response.error)
    }

    /** True when the question is required and the answers leave it unanswered. */
    fun isRequiredUnanswered(question: DsApiQuestionWithOptions, answers: List<DsApiAnswer>?): Boolean =
        question.isRequired && answers.isNullOrEmpty()

    /** The question's answers among a survey's, in their order. */
    fun getAnswersFor(questionId: Long, answers: List<DsApiAnswer>?): List<DsApiAnswer> =
        answers.orEmpty().filter { it.questionId == questionId }.sortedBy { it.displayOrder }

    /** Whether the answers are worth saving: there are some, and they are not those saved already. */
    fun isAnswerValid(type: DsApiEnums.SurveyQuestionTypeEnum?, answers: List<DsApiAnswer>?, previous: List<DsApiAnswer>): Boolean {
        if (answers.isNullOrEmpty()) return false
        if (type == DsApiEnums.SurveyQuestionTypeEnum.FreeForm) return answers.map { it.text } != previous.map { it.text }
        return answers.map { it.optionId } != previous.map { it.optionId }
    }

    /** A survey's answers by question. */
    fun buildAnswerMap(answers: List<DsApiAnswer>?): HashMap<Long, List<DsApiAnswer>> {
        val map = HashMap<Long, List<DsApiAnswer>>()
        answers.orEmpty().groupBy { it.questionId }.forEach { (id, list) -> map[id] = list.sortedBy { it.displayOrder } }
        return map
    }

    /** Per question: true when it is required and has no answer in the map. */
    fun buildRequiredFlags(questions: List<DsApiQuestionWithOptions>, answerMap: Map<Long, List<DsApiAnswer>>): BooleanArray =
        BooleanArray(questions.size) { isRequiredUnanswered(questions[it], answerMap[questions[it].id]) }

    fun getOptionIds(answers: List<DsApiAnswer>): LongArray = answers.map { it.optionId }.toLongArray()

    fun getTexts(answers: List<DsApiAnswer>): Array<String?> = answers.map { it.text }.toTypedArray()
}
