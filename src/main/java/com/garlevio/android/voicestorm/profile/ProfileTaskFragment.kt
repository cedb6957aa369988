/*
 * Runs profile network work off the main thread and hands results to the hosting activity through
 * a Callback. Most public methods queue a job on the app's job manager, and image upload uses an
 * AsyncTask. Each job calls CategoryApi, logs the response, and passes the result through
 * runOrQueue; the callback runs only if the fragment still has an activity. PostCurrentUserTask
 * chains a user post, a reload of the current user and an optional providers load. It then applies
 * the outcome to SessionManager2 and AppConfig on the main thread before calling back. The
 * fragment is retained across configuration changes and is found or created under a fixed tag by
 * getOrCreateFragment.
 */
package com.garlevio.android.voicestorm.profile

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask

import androidx.fragment.app.FragmentManager

import app.api.DsApiTask
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.android.voicestorm.submit.ErrorTolerantTask
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser
import repository.UserPostResult
import ui.MainThreadExecutor
import util.CopyUtils
import api.CategoryApi
import core.AppConfig
import config.SessionManager2
import config.ClientConfigManager
import config.EncryptedKeys

import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.concurrent.ExecutionException

class ProfileTaskFragment : TaskFragment() {
    /**
     * The bitmap is null when Glide loading failed, and the response then carries a
     * Glide-exception error.
     */
    class ImageResponses(val bitmap: Bitmap?, val response: DsApiResponse<*>?)

    /**
     * Loads one user by id. Success and failure both forward the same response object, so the
     * callback must check the response itself to tell them apart.
     */
    class ProfileUserLoadTask(
        private val userId: Long, private val fragment: ProfileTaskFragment,
        private val callback: Callback
    ) : DsApiTask() {
        override fun call(): DsApiResponse<*>? {
            val response =
                CategoryApi.getUser(userId, 3)
            DsApiUtilities.logResponse(TAG, "getUser", response)
            return response
        }

        protected override fun onSuccess() {
            // The callback is skipped if the fragment has no activity when the queued block runs.
            fragment.runOrQueue {
                fragment.activity?.let {
                    callback.execute(
                        it, response
                    )
                }
            }
        }

        protected override fun onFailure() {
            fragment.runOrQueue {
                fragment.activity?.let {
                    callback.execute(
                        it, response
                    )
                }
            }
        }
    }

    /**
     * Returns immediately, and the result arrives later through the callback.
     */
    fun loadUserProfile(userId: Long, callback: Callback) {
        VoiceStormApp.instance.jobManager.addJobInBackground(
            ProfileUserLoadTask(
                userId,
                this,
                callback
            )
        )
    }

    /**
     * Runs up to three calls in order: post the user if one is given, reload the current user,
     * then load providers if updateProviders is set. refreshProfile is only consulted when
     * updateProviders is false and the reload succeeded.
     */
    private inner class PostCurrentUserTask(
        private val callback: Callback?, private val user: DsApiUser?,
        private val updateProviders: Boolean, private val refreshProfile: Boolean
    ) : ErrorTolerantTask() {
        /**
         * Assigned at the end of onRun, before the main-thread handler reads it.
         */
        private lateinit var profileResponse: UserPostResult

        /**
         * Stores a freshly generated key, then loads the stored values and writes them back. The
         * key is written first, so storeValues runs with the new key already in place.
         */
        private inner class ProfileRefreshTask(private val fragment: ProfileTaskFragment) :
            ErrorTolerantTask() {
            override fun onRun() {
                EncryptedKeys.storeKey(fragment.context, ClientConfigManager.newKey())
                EncryptedKeys.storeValues(fragment.context, EncryptedKeys.loadValues(fragment.context))
            }
        }

        override fun onRun() {
            var response: DsApiResponse<*>? = null
            var userResponse: DsApiResponse<*>? = null
            var providersResponse: DsApiResponse<*>? = null
            // With no user the post is skipped, and the null response is treated below as success.
            if (user != null) {
                response =
                    postUser(user)
            }
            // The current user is only reloaded when there was nothing to post or the post succeeded.
            if (response == null || DsApiUtilities.isSuccess(response)) {
                userResponse =
                    CategoryApi.getCurrentUser(3)
                DsApiUtilities.logResponse(
                    POST_USER_TAG,
                    "getUser",
                    userResponse
                )
                // Providers are requested only after a successful reload; otherwise
                // providersResponse stays null.
                if (DsApiUtilities.isSuccess(userResponse) && updateProviders) {
                    providersResponse =
                        CategoryApi.getProviders(DsApiEnums.ProviderListTypeEnum.All)
                    DsApiUtilities.logResponse(
                        POST_USER_TAG,
                        "getProviders",
                        providersResponse
                    )
                }
            }
            profileResponse =
                UserPostResult(response, userResponse, providersResponse)
            // Handling moves to the main thread because it updates the session and config and
            // invokes callbacks.
            MainThreadExecutor.getInstance().post { handleProfileResponse(profileResponse) }
        }

        /**
         * If the post fails, the session is left untouched and the callback receives the post
         * response. If the post succeeds or was skipped, the callback receives the reload
         * response. For example, after a post succeeds, the reload succeeds and the providers load
         * fails, the providers are cleared and the providers' error is copied onto the reload
         * response. The caller therefore sees an error even though the user was saved.
         */
        private fun handleProfileResponse(f: UserPostResult) {
            val r = f.postResponse
            if (r == null || DsApiUtilities.isSuccess(r)) {
                var meResponse = f.userResponse
                val providers = f.providersResponse
                val loginViewModel = AppConfig.getInstance()
                // A failed reload clears the cached providers and leaves the session user
                // unchanged.
                if (DsApiUtilities.isSuccess(meResponse)) {
                    SessionManager2.getInstance().setUser(meResponse?.result as DsApiUser?)
                    if (updateProviders) {
                        if (DsApiUtilities.isSuccess(providers)) {
                            val p = providers?.result as DsApiProviders?
                            loginViewModel.providers = p?.providers!!
                        } else {
                            loginViewModel.providers = emptyMap()
                            // Attaching the providers error makes the reload response carry that
                            // error when it reaches the callback.
                            meResponse?.error = providers?.error
                        }
                    } else if (refreshProfile) {
                        VoiceStormApp.instance.jobManager.addJobInBackground(
                            ProfileRefreshTask(
                                this@ProfileTaskFragment
                            )
                        )
                    }
                } else {
                    loginViewModel.providers = emptyMap()
                }
                if (callback != null) {
                    // Reports the reload response rather than the post response, so the caller
                    // gets the user as the server returns it.
                    runOrQueue {
                        activity?.let {
                            callback.execute(
                                it,
                                meResponse
                            )
                        }
                    }
                }
            } else if (callback != null) {
                runOrQueue {
                    activity?.let {
                        callback.execute(
                            it,
                            r
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the image in the background, uploads it, and reports the bitmap and response on the
     * main thread in onPostExecute.
     */
    protected class ImageLoadTask(
        private val context: Context, private val uri: Uri,
        private val userId: Long, private val fragment: ProfileTaskFragment, private val callback: Callback
    ) : AsyncTask<Void, Void, ImageResponses>() {
        protected override fun doInBackground(vararg params: Void): ImageResponses {
            var bitmap: Bitmap? = null
            try {
                // submit().get() blocks this background thread until Glide finishes. Interruption
                // and load failure are turned into error responses instead of being thrown.
                bitmap = Glide.with(context).asBitmap().load(uri).submit().get()
            } catch (e: InterruptedException) {
                return ImageResponses(
                    null,
                    DsApiResponse<Any>(
                        DsApiError("Glide-exception"),
                        e
                    )
                )
            } catch (e: ExecutionException) {
                return ImageResponses(
                    null,
                    DsApiResponse<Any>(
                        DsApiError("Glide-exception"),
                        e
                    )
                )
            }
            val response =
                putProfileImage(userId, bitmap)
            return ImageResponses(
                bitmap,
                response
            )
        }

        protected override fun onPostExecute(imageResponses: ImageResponses) {
            fragment.runOrQueue {
                fragment.activity?.let {
                    callback.execute(
                        it, imageResponses.bitmap,
                        imageResponses.response
                    )
                }
            }
        }
    }

    /**
     * Posts the given user; refreshProfile is always false on this path.
     */
    fun saveUser(user: DsApiUser, updateProviders: Boolean, callback: Callback?) {
        VoiceStormApp.instance.jobManager.addJobInBackground(PostCurrentUserTask(callback, user, updateProviders, false))
    }

    /**
     * Posts the session's user as it is. If the session has no user, the post is skipped and only
     * the reload happens.
     */
    fun saveCurrentUser(callback: Callback?) {
        VoiceStormApp.instance.jobManager.addJobInBackground(
            PostCurrentUserTask(callback, SessionManager2.getInstance().getUser(), false, false)
        )
    }

    fun fetchProviders(callback: Callback?) {
        // Posts nothing. The current user is reloaded, then the providers are loaded.
        VoiceStormApp.instance.jobManager.addJobInBackground(PostCurrentUserTask(callback, null, true, false))
    }

    /**
     * The user id comes from the client config at call time, not from the session user.
     */
    fun uploadProfileImage(context: Context, imageUri: Uri, callback: Callback) {
        val clientConfig =
            ClientConfigManager.getInstance(context).clientConfig
        val userId = clientConfig.userId
        // Starting the task goes through runOrQueue like the callbacks, and it uses the thread
        // pool so it does not wait behind other AsyncTasks.
        runOrQueue {
            ImageLoadTask(
                context, imageUri, userId, this@ProfileTaskFragment, callback
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * The deep copy keeps the session user unchanged until a successful reload replaces it.
     * Providers are reloaded as well, since updateProviders is true.
     */
    fun updatePrimaryLanguage(primaryLanguage: String, callback: Callback?) {
        val user =
            CopyUtils.deepCopy(SessionManager2.getInstance().getUser()) as DsApiUser
        user.primaryLanguage = primaryLanguage
        saveUser(user, true, callback)
    }

    companion object {
        private const val TAG = "ProfileTaskFragment"
        private const val POST_USER_TAG = "PostCurrentUserTask"

        /**
         * A null bitmap returns null without a network call. Otherwise the bitmap is compressed to
         * JPEG at quality 80 in memory. A failed compression gives bitmap-compress-error and empty
         * output gives no-bitmap-error; anything else is uploaded as image/jpeg.
         */
        private fun putProfileImage(id: Long, bitmap: Bitmap?): DsApiResponse<*>? {
            if (bitmap == null) return null
            var response: DsApiResponse<*>? = null
            val bytes: ByteArray?
            val bos = ByteArrayOutputStream()
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
                bytes = bos.toByteArray()
                if (bytes == null || bytes.size <= 0) {
                    response = DsApiResponse<Any>(
                        DsApiError("no-bitmap-error")
                    )
                } else {
                    response = CategoryApi.putUserImage(id, bytes, "image/jpeg")
                    DsApiUtilities.logResponse(
                        TAG, "putUserProfileImage",
                        response
                    )
                }
            } else {
                response = DsApiResponse<Any>(
                    DsApiError("bitmap-compress-error")
                )
            }
            return response
        }

        /**
         * Built from the class name, so lookup and add in getOrCreateFragment use the same tag.
         */
        val fragmentTag: String
            get() = ProfileTaskFragment::class.java.name + ".FRAGMENT_TAG"

        /**
         * Returns the fragment already registered under the tag, or adds a new retained one.
         * commitAllowingStateLoss lets the add go ahead even after the activity's state has been
         * saved.
         */
        fun getOrCreateFragment(fm: FragmentManager): ProfileTaskFragment {
            var profileTaskFragment: ProfileTaskFragment? =
                fm.findFragmentByTag(fragmentTag) as ProfileTaskFragment?
            if (profileTaskFragment == null) {
                profileTaskFragment = ProfileTaskFragment()
                profileTaskFragment.retainInstance = true // Don't recreate on orientation change.
                fm.beginTransaction()
                    .add(profileTaskFragment, fragmentTag)
                    .commitAllowingStateLoss()
            }
            return profileTaskFragment
        }

        /**
         * Sends every user field in one post. A non-null primary language is lowercased in the
         * default locale, so "EN" is sent as "en", and null stays null.
         */
        fun postUser(user: DsApiUser): DsApiResponse<*>? {
            val response = CategoryApi.postUserData(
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
                if (user.primaryLanguage != null) user.primaryLanguage?.lowercase(Locale.getDefault()) else null,
                user.profileUrls,
                user.timeZone,
                user.title,
                user.scheduleSettings
            )
            DsApiUtilities.logResponse(TAG, "postUser", response)
            return response
        }
    }
}
