/*
 * Builds ApiRequest objects to read the profile question set, read one user's questions and post
 * that user's answers. The two user-specific calls share DsApiUserProfileQuestions as their
 * response type.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions

object ProfileQuestionsApi {

    fun getProfileQuestions() =
        ApiRequestBuilder(DsApiProfileQuestions::class, "GET", "profilequestions", false)
            .build()

    fun getUserProfileQuestions(userId: Long) =
        ApiRequestBuilder(DsApiUserProfileQuestions::class, "GET", "user/" + userId + "/profilequestions", false)
            .build()

    fun postUserProfileAnswers(userId: Long, answers: List<*>?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // The list is stored as-is, not comma-joined as in the other request objects; a null list
        // omits the key.
        answers?.let { params["answers"] = it }

        // The user id comes after profilequestions here, while the GET path above puts it right
        // after user/.
        return ApiRequestBuilder(DsApiUserProfileQuestions::class, "POST", "user/profilequestions/" + userId, false)
            .params(params)
            .build()
    }
}
