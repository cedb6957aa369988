/*
 * Runs login requests through ApiRequestor and publishes their outcomes as LiveData, with one
 * shared instance serving the app. Email and username logins go through enqueueLogin, which wraps
 * the response in a LoginResponse, saves the session when the user's profile is complete, and
 * posts to result. The SSO path posts the raw response to loginResult instead. Each path also
 * reports success to an optional callback.
 */
package com.garlevio.android.voicestorm.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLogin
import app.api.ContentCache
import app.api.DeferredAction
import api.requests.LoginRequests
import config.SessionManager2
import network.ApiRequest
import api.ApiRequestor
import api.isSuccess
import util.Event as ApiResult
import app.locale.LanguageManager

class LoginRepository(val app: VoiceStormApp) : DeferredAction() {
    companion object {
        private val instance : LoginRepository = LoginRepository(VoiceStormApp.instance)
        fun getInstance() : LoginRepository = instance
    }

    /**
     * Set as profileError on a LoginResponse when the server accepts the credentials but the
     * user's profile is not complete.
     */
    val profileIncompleteError = "LOGIN_ERROR_PROFILE_INCOMPLETE"

    override fun execute() { }

    enum class LoginSource { Sso, EmailOrUserName }

    private val mutableResult: MutableLiveData<ApiResult<LoginResponse>> = MutableLiveData()
    val result: LiveData<ApiResult<LoginResponse>> = mutableResult

    private val mutableLoginResult: MutableLiveData<ApiResult<DsApiResponse<*>>> = MutableLiveData()
    val loginResult: LiveData<ApiResult<DsApiResponse<*>>> = mutableLoginResult

    /**
     * Builds its request with LoginRequests.forgotPassword from the email and payload, and its
     * outcome appears only on loginResult, never on result.
     */
    fun loginWithSso(email: String, payload: String?, onComplete: ((success: Boolean) -> Unit)?) {
        val request = LoginRequests.forgotPassword(email, payload)
        enqueueRequest(request, onComplete)
    }

    fun loginWithEmail(email: String, password: String, onComplete: ((success: Boolean) -> Unit)?) {
        val request =
            LoginRequests.login(
                email = email,
                handle = null,
                password = password,
                activitySource = DsApiEnums.UserActivitySourceEnum.Android,
                refreshToken = null
            )
        enqueueLogin(request, emailOrUsername = email, onComplete)
    }

    fun loginWithUsername(handle: String, password: String, onComplete: ((success: Boolean) -> Unit)?) {
        val request =
            LoginRequests.login(
                email = null,
                handle = handle,
                password = password,
                activitySource = DsApiEnums.UserActivitySourceEnum.Android,
                refreshToken = null
            )
        enqueueLogin(request, emailOrUsername = handle, onComplete)
    }

    private fun enqueueRequest(request: ApiRequest, onComplete: ((success: Boolean) -> Unit)?) {
        ApiRequestor.enqueue(request) {
            mutableLoginResult.postValue(ApiResult(response))
            onComplete?.invoke(isSuccess(response))
        }
    }

    private fun enqueueLogin(request: ApiRequest, emailOrUsername: String, onComplete: ((success: Boolean) -> Unit)?) {
        ApiRequestor.enqueue(request) {
            val loginResponse = LoginResponse(response, emailOrUsername)

            if (isSuccess(response)) {
                val user = (response.result as DsApiLogin?)?.user
                if (user != null) {
                    if (user.profileCompleted) {
                        // Save the user's session
                        val dsApiLogin = response.result as DsApiLogin?
                        if (isSuccess(dsApiLogin?.let { saveUser2(it) })) {
                            // Runs only after the session was saved successfully: the cache is
                            // cleared before the new session's sphere is stored in it, and
                            // language settings are applied last.
                            ContentCache.clearAll()

                            val session = SessionManager2.get(app).session()
                            ContentCache.storeSphere(session.sphere())

                            LanguageManager.applySettings(app)
                        }
                    } else {
                        // This makes the posted LoginResponse report success as false, yet
                        // onComplete below still receives the raw response's success, so callers
                        // that need the profile state must observe result.
                        loginResponse.markProfileIncomplete(profileIncompleteError)
                    }
                }
            }

            // API response with optional extra bit
            mutableResult.postValue(ApiResult(loginResponse))
            onComplete?.invoke(isSuccess(response))
        }
    }

    /**
     * Always records the source as the name "EmailOrUserName" and returns the save call's response
     * so the caller can test it with isSuccess.
     */
    private fun saveUser2(login: DsApiLogin): DsApiResponse<*> {
        return SessionManager2.saveUser(
            app,
            login.token,
            login.expiration,
            login.refreshToken,
            login.deviceId,
            LoginSource.EmailOrUserName.name)

    }

    /**
     * Equality and hashing cover only the response and emailOrUsername, so marking the profile
     * incomplete does not change whether two instances are equal.
     */
    class LoginResponse(response: DsApiResponse<*>, val emailOrUsername: String?) {
        val response: DsApiResponse<*> = response
        /**
         * error stays fixed to the response's error. success starts from the response, and only
         * markProfileIncomplete can turn it false.
         */
        var error: DsApiError? = response.error
            private set
        var success: Boolean = isSuccess(response)
            private set
        var profileError: String? = null
            private set

        fun markProfileIncomplete(errorMessage: String?) {
            profileError = errorMessage
            success = false
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginResponse) return false

            if (response != other.response) return false
            if (emailOrUsername != other.emailOrUsername) return false

            return true
        }

        override fun hashCode(): Int {
            var result = response.hashCode()
            result = (31 * result) + (emailOrUsername?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DsResponse(response=$response, emailOrUsername=$emailOrUsername)"
        }
    }
}
