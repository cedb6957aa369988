/*
 * Builds ApiRequest objects to read a survey, read its results, answer one question and mark the
 * survey complete. Each method puts the survey id in the path and gathers the remaining values in
 * an insertion-ordered map for ApiRequestBuilder. All four methods take an optional userId and add
 * it only when non-null, and each uses its own response type.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

object SurveyApi {

    fun getSurvey(surveyId: Long, includeAnswers: Boolean?, userId: Long?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // includeAnswers is added only when non-null, so false is sent while null omits the key.
        includeAnswers?.let { params["includeAnswers"] = it }
        userId?.let { params["userId"] = it }

        return ApiRequestBuilder(DsApiSurveyWithAnswers::class, "GET", "surveys/" + surveyId, false)
            .params(params)
            .build()
    }

    fun getSurveyResults(surveyId: Long, userId: Long?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        userId?.let { params["userId"] = it }

        // The results path adds /results after the survey id, and only the optional userId goes
        // into the map.
        return ApiRequestBuilder(DsApiSurveyResults::class, "GET", "surveys/" + surveyId + "/results", false)
            .params(params)
            .build()
    }

    fun answerSurvey(surveyId: Long, questionId: Long, answers: List<Long>, userId: Long?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        params["questionId"] = questionId
        // The answer ids are stored as the list itself rather than comma-joined as other id lists
        // are, and an empty list still adds the key.
        params["answers"] = answers
        userId?.let { params["userId"] = it }

        return ApiRequestBuilder(DsApiAnswers::class, "POST", "surveys/" + surveyId + "/answers", false)
            .params(params)
            .build()
    }

    fun completeSurvey(surveyId: Long, userId: Long?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        userId?.let { params["userId"] = it }

        // Completion is read as DsApiSuccess, while answerSurvey's response is read as
        // DsApiAnswers.
        return ApiRequestBuilder(DsApiSuccess::class, "POST", "surveys/" + surveyId + "/complete", false)
            .params(params)
            .build()
    }
}
