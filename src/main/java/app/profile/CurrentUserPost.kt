/*
 * Posts an optional user profile, then fetches the current user and, on request, the provider
 * list, and applies the results to the session and the app configuration. postCurrentUser drives
 * the whole flow: sendUserProfile runs only when a user is passed, and a failed post skips both
 * the fetch and every state update, leaving the result with only the post response. A successful
 * user fetch is stored in SessionManager2, and provider data then goes into AppConfig or, on
 * failure, clears it. When providers are not fetched and syncProfile is set, a SyncTask is queued
 * in the background instead.
 */
package app.profile

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.submit.ErrorTolerantTask
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProvider
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser
import core.AppConfig
import api.CategoryApi
import config.SessionManager2
import repository.UserPostResult
import config.EncryptedKeys
import config.ClientConfigManager

abstract class CurrentUserPost {
    companion object {
        fun postCurrentUser(
            user: DsApiUser?,
            fetchProviders: Boolean,
            syncProfile: Boolean
        ): UserPostResult {
            val result = UserPostResult()

            if (user != null) {
                result.setPostResponse(sendUserProfile(user))
            }

            // A null post response means no post was made because user was null, and it is treated
            // the same as a successful post, so the fetch still runs.
            if (result.getPostResponse() == null || DsApiUtilities.isSuccess(result.getPostResponse())) {
                val getUserResponse = CategoryApi.getCurrentUser(3)
                result.setUserResponse(getUserResponse)

                DsApiUtilities.logResponse("PostCurrentUserTask", "getUser", getUserResponse)
                // Providers are requested only after the user fetch succeeds, so a failed user
                // fetch leaves the providers response unset.
                if (DsApiUtilities.isSuccess(getUserResponse) && fetchProviders) {
                    val providersResponse = CategoryApi.getProviders(
                        DsApiEnums.ProviderListTypeEnum.All
                    )
                    result.setProvidersResponse(providersResponse)

                    DsApiUtilities.logResponse(
                        "PostCurrentUserTask",
                        "getProviders",
                        providersResponse
                    )
                }
            }

            // The same guard is repeated so that a failed post leaves the session and AppConfig
            // untouched.
            if (result.getPostResponse() == null || DsApiUtilities.isSuccess(result.getPostResponse())) {
                val appConfig = AppConfig.getInstance()

                if (DsApiUtilities.isSuccess(result.getUserResponse())) {
                    val sessionManager = SessionManager2.getInstance()
                    sessionManager.setUser(result.getUserResponse()!!.result as DsApiUser?)

                    if (fetchProviders) {
                        if (DsApiUtilities.isSuccess(result.getProvidersResponse())) {
                            val providers: Map<String, DsApiProvider> = (result.providersResponse!!.result as DsApiProviders?)!!.providers!!
                            appConfig.providers = providers
                        } else {
                            appConfig.providers = emptyMap()
                            result.userResponse!!.success = false
                            result.userResponse!!.error = result.providersResponse!!.error
                        }
                    } else if (syncProfile) {
                        VoiceStormApp.instance.jobManager.addJobInBackground(SyncTask())
                    }
                } else {
                    // A failed user fetch also clears the providers.
                    appConfig.providers = emptyMap()
                }
            }

            return result
        }

        /**
         * Sends every profile field in one call, with primaryLanguage lowercased (a null language
         * stays null), then logs the response and returns it whether or not it succeeded.
         */
        fun sendUserProfile(user: DsApiUser): DsApiResponse<*> {
            val postResponse = CategoryApi.postUserData(
                user.id,
                user.address,
                user.affiliations,
                user.apiInfo,
                user.birthday,
                user.divisions,
                user.email,
                user.externalApiUserId,
                user.firstName,
                user.getGender(),
                user.languages,
                user.lastName,
                user.location,
                user.managerUserId,
                user.phoneNumber,
                user.primaryLanguage?.lowercase(),
                user.profileUrls,
                user.timeZone,
                user.title,
                user.scheduleSettings
            )

            DsApiUtilities.logResponse("ProfileTaskFragment", "postUser", postResponse)

            return postResponse
        }

        class SyncTask : ErrorTolerantTask() {
            override fun onRun() {
                val voiceStormApp = VoiceStormApp.instance

                // The new key is stored first, and the values loaded afterwards are written back,
                // so the write follows the key change.
                EncryptedKeys.storeKey(voiceStormApp, ClientConfigManager.newKey())

                EncryptedKeys.storeValues(voiceStormApp, EncryptedKeys.loadValues(voiceStormApp))
            }
        }
    }
}
