package app.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiRequestor
import api.requests.SurveyApi
import app.api.ContentCache
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import config.SessionManager2

/**
 * The quick-poll results loaded so far, by post. Loads and answers go to the server off the main
 * thread; a post whose results or answers change is posted to [getSurveys] and to its observers.
 */
object SurveyRepository {
    @JvmField
    val instance = this

    private val results = HashMap<String, DsApiSurveyResults>()
    private val dismissed = HashSet<Long>()
    private val surveys = MutableLiveData<DsApiPost?>()

    /** Posts whose poll changed. */
    fun getSurveys(): LiveData<DsApiPost?> = surveys

    /** The results known for the post's poll; unknown ones are fetched and posted when they come. */
    fun getSurveyResults(surveyId: Long, postId: String): DsApiSurveyResults? {
        synchronized(results) { results[postId] }?.let { return it }
        fetch(surveyId, postId)
        return null
    }

    fun saveSurveyResults(postId: String, surveyId: Long, surveyResults: DsApiSurveyResults) {
        synchronized(results) { results[postId] = surveyResults }
    }

    /** A submitted poll's results are out of date until fetched again. */
    fun prepareSubmit(surveyId: Long) {
        dismissed.remove(surveyId)
    }

    /** Sends the answers to the question and completes the poll, then fetches its results. */
    fun submitAnswers(surveyId: Long, questionId: Long, postId: String, answers: List<DsApiSubmittedAnswer>) {
        val userId = SessionManager2.getInstance()?.getUserId()
        Thread {
            val answered = ApiRequestor.execute(SurveyApi.answerSurvey(surveyId, questionId, answers.map { it.optionId }, userId))
            if (DsApiUtilities.isSuccess(answered)) {
                ApiRequestor.execute(SurveyApi.completeSurvey(surveyId, userId))
                // The cached post's poll now carries the member's answer.
                ContentCache.getPost(postId)?.survey?.answers = (answered.result as? DsApiAnswers)?.answers
            }
            load(surveyId, postId)
        }.start()
    }

    /** The member closed the poll without answering; it is not shown again in this run. */
    fun dismissSurvey(surveyId: Long) {
        dismissed.add(surveyId)
    }

    fun isDismissed(surveyId: Long): Boolean = surveyId in dismissed

    /** Drops the loaded results. */
    fun clear() = synchronized(results) { results.clear() }

    fun invalidate() = clear()

    fun refresh() = clear()

    private fun fetch(surveyId: Long, postId: String) {
        Thread { load(surveyId, postId) }.start()
    }

    private fun load(surveyId: Long, postId: String) {
        val response = ApiRequestor.execute(SurveyApi.getSurveyResults(surveyId, SessionManager2.getInstance()?.getUserId()))
        val loaded = response.result as? DsApiSurveyResults ?: return
        saveSurveyResults(postId, surveyId, loaded)
        val post = ContentCache.getPost(postId)
        post?.survey?.totalCompleted = loaded.totalCompleted
        surveys.postValue(post)
        // Screens showing the post hear of its results.
        if (post != null) ContentCache.getPostObservable(postId).dispatchSurveyResults(post, loaded)
    }
}
