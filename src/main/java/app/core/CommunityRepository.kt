package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiRequestor
import api.requests.CommunityApi
import api.requests.DirectorApi
import app.api.Result
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import network.ApiRequest
import util.Event

/**
 * Finds a member's community through the sign-in directory (by code, id or email) and loads it, with
 * the sign-in options it offers. Every lookup is also posted to [sphereResult] / [communityResult].
 */
class CommunityRepository {
    private val sphereEvents = MutableLiveData<Event<DsApiResponse<*>>>()
    val sphereResult: LiveData<Event<DsApiResponse<*>>> = sphereEvents

    private val communityEvents = MutableLiveData<Event<DsApiResponse<*>>>()
    val communityResult: LiveData<Event<DsApiResponse<*>>> = communityEvents

    /** The community found last; null before one is found. */
    var sphere: DsApiAuthGetSphere? = null
        private set

    /** The loaded community; null before it is loaded. */
    var community: DsApiCommunity? = null
        private set

    val hasCommunity: Boolean
        get() = sphere != null

    val hasValidCommunity: Boolean
        get() = sphere != null && community != null

    val isEmailEnabled: Boolean
        get() = community?.isEmailEnabled ?: true

    val isUsernameEnabled: Boolean
        get() = community?.isUsernameEnabled ?: false

    val signInIdentifier: String?
        get() = community?.signInIdentifier

    val usernameIdentifier: String?
        get() = community?.usernameIdentifier

    val logoUrl: String?
        get() = community?.logoUrl

    val disabledMessage: String?
        get() = community?.disabledMessage

    val communityError: String?
        get() = community?.communityError

    val ssoHint: String?
        get() = community?.ssoHint

    /** Looks a community up by its code, or by a member's email address when the term has an @. */
    fun searchCommunities(searchTerm: String): LiveData<Result> =
        lookUp(if (searchTerm.contains('@')) DirectorApi.matchSphere(searchTerm) else DirectorApi.getSphereByCode(searchTerm))

    fun observeSphere(id: Long): LiveData<Result> = lookUp(DirectorApi.getSphereById(id))

    /** Looks a community up by its code; onComplete gets whether it was found. */
    fun findCommunity(code: String?, onComplete: (Boolean) -> Unit) {
        ApiRequestor.enqueue(DirectorApi.getSphereByCode(code.orEmpty())) {
            onSphere(response)
            onComplete(DsApiUtilities.isSuccess(response))
        }
    }

    /** Loads the community found last, in the given language. */
    fun fetchCommunity(languageTag: String?): LiveData<Result> {
        val data = MutableLiveData<Result>()
        ApiRequestor.enqueue(CommunityApi.getCommunity(null)) {
            if (DsApiUtilities.isSuccess(response)) community = response.result as DsApiCommunity?
            communityEvents.postValue(Event(response))
            data.postValue(toResult(response))
        }
        return data
    }

    private fun lookUp(request: ApiRequest): LiveData<Result> {
        val data = MutableLiveData<Result>()
        ApiRequestor.enqueue(request) {
            onSphere(response)
            data.postValue(toResult(response))
        }
        return data
    }

    private fun onSphere(response: DsApiResponse<*>) {
        if (DsApiUtilities.isSuccess(response)) {
            sphere = response.result as DsApiAuthGetSphere?
            community = null
        }
        sphereEvents.postValue(Event(response))
    }

    private fun toResult(response: DsApiResponse<*>): Result =
        if (DsApiUtilities.isSuccess(response)) Result.success(response) else Result.failure(DsError(null, response))

    companion object {
        @JvmField
        val instance = CommunityRepository()
    }
}
