/*
 * Holds the public feed screen's state. It reads posts, pages and categories through the feed
 * repository, and it loads a sphere and its community through the community repository. getSphere
 * and searchCommunities pass their source through mediate. There, SphereResultHandler reads the
 * first emission as a sphere and stores it in the content cache and app config. It then fetches
 * the community for the current language tag and hands that fetch to CommunityResultHandler, which
 * saves the community. Both handlers post into one MediatorLiveData, which ends with success(null)
 * or a failure. The remaining members forward to the feed repository or read cached config.
 */
package com.garlevio.android.voicestorm.publicfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import app.feed.PublicFeedRepository
import core.AppConfig
import config.SessionManager2
import app.api.ContentCache
import app.api.Result
import app.core.CommunityRepository
import app.core.DsError
import app.locale.LanguageManager

class PublicFeedViewModel(val app: VoiceStormApp, private val communityRepository: CommunityRepository, private val publicFeedRepository: PublicFeedRepository) : ViewModel() {

    // Applies the sphere delivered by data, then fetches and stores its community
    private fun mediate(data: LiveData<Result>): LiveData<Result> {
        // MediatorLiveData observes its sources only while it has an active observer, so nothing
        // is fetched or stored until the caller observes the returned value.
        val result = MediatorLiveData<Result>()
        val observer = SphereResultHandler(result, data, this)
        result.addSource(data, Observer(observer))
        return result
    }

    fun searchCommunities(query: CharSequence?): LiveData<Result> {
        // Setting value directly, rather than posting it, needs the main thread and makes the
        // failure visible at once.
        val result: MutableLiveData<Result> = MediatorLiveData()
        // An empty query fails at once with the access error. A null query fails the same way.
        if (query.isNullOrEmpty()) {
            result.value = Result.failure(DsError(app.getString(R.string.community_access_error), null))
            return result
        }
        // The search result takes the same sphere-then-community path as getSphere.
        return mediate(communityRepository.searchCommunities(query.toString()))
    }

    fun getSphere(sphereId: Long): LiveData<Result> {
        return mediate(communityRepository.observeSphere(sphereId))
    }

    private class SphereResultHandler(val result: MediatorLiveData<Result>, val data: LiveData<Result>, val publicFeedViewModel: PublicFeedViewModel) : Function1<Result?, Unit> {
        override fun invoke(source: Result?) {
            // Removing the source first means only its first emission is handled. A null emission,
            // being neither success nor failure, ends the chain with no value posted.
            result.removeSource(data)
            if (source is Result.Success) {
                // A success carrying no sphere posts a DsError failure.
                val sphere: DsApiAuthGetSphere? = (source.value as DsApiResponse<*>).result as DsApiAuthGetSphere?
                if (sphere == null) {
                    result.postValue(Result.failure(DsError(publicFeedViewModel.app.getString(R.string.cmn_oops))))
                    return
                }
                publicFeedViewModel.applySphere(sphere)
                //now fetch the community
                val data = publicFeedViewModel.communityRepository.fetchCommunity(LanguageManager.getLanguageTag())
                // The community source is added only after the sphere has been applied, so the two
                // steps always run in that order.
                result.addSource(data, Observer(SphereResultHandler.CommunityResultHandler(result, data, publicFeedViewModel)))
            } else if (source is Result.Failure) {
                result.postValue(Result.failure(source.failure))
            }
        }

        private class CommunityResultHandler(val result: MediatorLiveData<Result>, val data: LiveData<Result>, val publicFeedViewModel: PublicFeedViewModel) : Function1<Result?, Unit> {
            override fun invoke(source: Result?) {
                result.removeSource(data)
                if (source is Result.Success) {
                    var community: DsApiCommunity? = (source.value as DsApiResponse<*>).result as DsApiCommunity?
                    if (community == null) {
                        result.postValue(Result.failure(DsError(publicFeedViewModel.app.getString(R.string.community_error))))
                        return
                    }
                    publicFeedViewModel.addCommunity(community)
                    // Success carries null, so the sphere and community reach the caller only
                    // through the stores written by applySphere and addCommunity.
                    result.postValue(Result.success(null))
                } else if (source is Result.Failure) {
                    result.postValue(Result.failure(source.failure))
                }
            }
        }
    }

    private fun addCommunity(community: DsApiCommunity) {
        AppConfig.getInstance().saveCommunity(community)
    }

    /**
     * Writes the sphere to the content cache and to app config, along with its host name, in that
     * order.
     */
    private fun applySphere(sphere: DsApiAuthGetSphere) {
        ContentCache.storeSphere(sphere)
        SessionManager2.get(app)
        AppConfig.getInstance().saveSphere(sphere)
        AppConfig.getInstance().saveHostName(sphere.hostName)
    }

    fun getPost(postId: String): DsApiPost {
        return publicFeedRepository.getPost(postId)
    }

    fun canLoadMore(): Boolean {
        return publicFeedRepository.canLoadMore()
    }

    fun getFeedPosts(): LiveData<Result> {
        return publicFeedRepository.getFeedPosts()
    }

    fun observePost(postId: String): LiveData<Result> {
        return publicFeedRepository.observePost(postId, 465)
    }

    fun loadFeed(page: Int, forceRefresh: Boolean?, categoryId: Int?, categoryTypeId: Int?): LiveData<Result> {
        return publicFeedRepository.loadFeed(page, forceRefresh, categoryId, categoryTypeId)
    }

    /** The public feed's showcase page; null when the community has none. */
    val customPageId: LiveData<String?>
        get() = MutableLiveData(ContentCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase))

    /** Whether visitors may create an account themselves. */
    val isGuestAccessEnabled: Boolean
        get() = AppConfig.getInstance().community.isGuestAccessEnabled

    /**
     * Each read asks the repository again, and nothing is kept in this view model.
     */
    val categories: LiveData<Result>
        get() = publicFeedRepository.getCategories()

    /**
     * Defaults to the shared community repository and the default feed repository. create builds a
     * new view model on every call, so a caller that calls it directly, instead of through
     * ViewModelProvider, gets no instance kept across configuration changes.
     */
    class PublicFeedViewModelFactory(private val app: VoiceStormApp, private val communityRepository: CommunityRepository = CommunityRepository.instance,
                                     private val publicFeedRepository: PublicFeedRepository = PublicFeedRepository.DEFAULT) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts PublicFeedViewModel and any of its supertypes, such as
            // ViewModel itself, and any other class throws.
            if (modelClass.isAssignableFrom(PublicFeedViewModel::class.java)) {
                return PublicFeedViewModel(app, communityRepository, publicFeedRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
