/*
 * Loads the feed's categories, turns them into the ordered tab list above the feed, and runs
 * category API calls through a task runner. observeCategories runs three repository steps on the
 * IO dispatcher and stops at the first failure. On success it calls buildCategoryList, which fills
 * allCategories, visibleCategories and selectedIndex before success is posted. The getters read
 * that shared state, so they return null or earlier values until a load has finished, or after
 * reset. The request methods that go to the network skip the call without notice when no runner is
 * set.
 */
package app.feed.category

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsDispatcher
import app.api.ContentCache
import app.api.DsApiTask
import app.api.Result
import app.category.BaseCategoryViewModel
import app.category.PrefsCategoryInfoPersister
import app.category.CategoryInfoPersister
import app.category.CategoryRepository
import app.category.DsApiCategoryRepository
import core.AppConfig
import api.CategoryApi
import config.SessionManager2
import app.di.ServiceLocator
import app.extensions.hasPostsNewerThan
import app.locale.ErrorMessages
import app.tasks.TaskRunner
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import app.analytics.UserSubscriptionFailed
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dscore.ui.components.TabModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

// Builds the category tabs shown above the feed
class CategoryViewModel(
    private val context: Application = VoiceStormApp.instance,
    private val feedId: Long = SessionManager2.getInstance().getUserId(),
    private val categoryRepo: CategoryRepository = DsApiCategoryRepository,
    private val categoryInfoPersister: CategoryInfoPersister = PrefsCategoryInfoPersister(),
    private val discoveryEnabled: Boolean = AppConfig.getInstance().settings.enableCategoryDiscovery
) : BaseCategoryViewModel(feedId, categoryRepo, categoryInfoPersister) {
    /**
     * Executes the DsApiTask requests. When it is null every network request is skipped, though
     * fetchCategories can still answer from the cache.
     */
    private var requestRunner: TaskRunner? = null
    /**
     * Every category passed to the last build, whether or not it became a tab; cleared by reset.
     */
    private var allCategories: List<DsApiCategory>? = null
    /**
     * Ordered tabs from the last build with discovery on, capped at 20. It stays null before the
     * first build, after reset, and while discovery is off.
     */
    private var visibleCategories: List<TabModel>? = null
    /**
     * Position of the selected tab. reset does not clear it, so it keeps its last value until the
     * next build sets it.
     */
    private var selectedIndex = 0

    init {
        // Runs at construction, so each instance starts with the locator's runner. Callers can
        // replace it later through setRequestRunner, including with null.
        setRequestRunner(
            ServiceLocator.getInstance(VoiceStormApp.instance).getTaskRunner()
        )
    }

    fun setRequestRunner(requestRunner: TaskRunner?) {
        this.requestRunner = requestRunner
    }


    /**
     * With discovery on, tabs come only from subscribed categories. The id-0 category becomes the
     * leading "all" tab and the root category goes right after it. Badged tabs follow, then
     * unbadged ones, each group sorted by title ignoring case. Example: all(0), root "News"
     * without new posts, "b" with new posts and "A" without gives all, News, b, A.
     */
    private fun buildCategoryList(
        categories: List<DsApiCategory>?,
        categoryDates: Map<Long, Date>?
    ) {
        // A null list becomes one freshly made category named from the default-name resource, so
        // allCategories is never empty.
        val dsCategories = categories ?: ArrayList<DsApiCategory>().apply {
            add(DsApiCategory().apply {
                name = context.getString(R.string.category_default_name)
            })
        }

        val allCategories = ArrayList<DsApiCategory>()
        val tabsWithNewPosts = ArrayList<TabModel>()
        val tabsWithoutNewPosts = ArrayList<TabModel>()

        var allPostsTab: TabModel? = null

        // Every category goes into allCategories, but only subscribed ones become tabs, and only
        // when discovery is on.
        dsCategories.forEach { category ->
            allCategories.add(category)
            if (discoveryEnabled) {
                if (category.isSubscribed) {
                    val title = category.name ?: ""
                    val lastViewed = categoryInfoPersister.getLastViewedDate(category.id)

                    // The badge comes from hasPostsNewerThan, given the stored last-viewed date
                    // and the fetched latest-post dates, with an empty map used when the dates are
                    // null.
                    val tab = TabModel(
                        title,
                        category.hasPostsNewerThan(lastViewed, categoryDates.orEmpty()),
                        false,
                        tag = category
                    )

                    // Id 0 gets the localized "all" title and never a badge, and is kept apart so
                    // it can lead the list. If several id-0 categories arrive, the last one wins.
                    if (category.id == 0L) {
                        val string = context.getString(R.string.browser_category_all)
                        allPostsTab = TabModel(string, false, false, tag = category)
                    } else if (tab.showBadge) {
                        tabsWithNewPosts.add(tab)
                    } else {
                        tabsWithoutNewPosts.add(tab)
                    }
                }
            }
        }

        if (discoveryEnabled) {
            val visibleTabs = ArrayList<TabModel>()
            allPostsTab?.let {
                visibleTabs.add(it)
            }

            var defaultCatTab: TabModel? = null

            tabsWithNewPosts.sortWith { first, second -> first.title.compareTo(second.title, ignoreCase = true) }
            tabsWithNewPosts.forEach { categoryTabModel ->
                val category = categoryTabModel.tag as DsApiCategory
                if (category.id == categoryRepo.getRootCategoryId()) {
                    // Inserting at 1 when the "all" tab exists, else at 0, puts root directly
                    // after "all". Later tabs are only appended, so it stays there.
                    visibleTabs.add(if (allPostsTab == null) 0 else 1, categoryTabModel)
                    defaultCatTab = categoryTabModel
                } else {
                    visibleTabs.add(categoryTabModel)
                }
            }

            tabsWithoutNewPosts.sortWith { first, second -> first.title.compareTo(second.title, ignoreCase = true) }
            tabsWithoutNewPosts.forEach { categoryTabModel ->
                if (defaultCatTab == null) {
                    val category = categoryTabModel.tag as DsApiCategory
                    if (category.id == categoryRepo.getRootCategoryId()) {
                        visibleTabs.add(if (allPostsTab == null) 0 else 1, categoryTabModel)
                        defaultCatTab = categoryTabModel
                        return@forEach
                    }
                }

                visibleTabs.add(categoryTabModel)
            }
            // at most 20 tabs are shown
            this.visibleCategories = if (visibleTabs.size > 20) {
                // Tabs from the 21st onward are dropped. Because root is inserted near the front,
                // it survives the cut.
                visibleTabs.subList(0, 20)
            } else {
                visibleTabs
            }
        }

        this.allCategories = allCategories

        // With discovery on, selectedIndex becomes the position of the first tab whose category id
        // matches the cached selected id. return leaves the function at that match, and with no
        // match the old index is kept. With discovery off, the cached index is taken as is.
        if (discoveryEnabled) {
            this.visibleCategories?.forEachIndexed { index: Int, tabModel: TabModel ->
                val category = tabModel.tag as? DsApiCategory
                if (category?.id == ContentCache.getSelectedCategoryId()) {
                    this.selectedIndex = index
                    return
                }
            }
        } else {
            this.selectedIndex = ContentCache.getCategoryIndex()
        }
    }

    fun subscribeCategories(
        feedId: Long, categoryIds: List<Long>, completion: (Any) -> Unit, failure: (DsApiError) -> Unit,
    ) {
        requestRunner?.execute(SubscribeCategoriesRequest(feedId, categoryIds, completion, failure))
    }

    fun getVisibleCategories() = visibleCategories

    fun loadCategory(categoryId: Long, completion: (Any) -> Unit, failure: (DsApiError) -> Unit) {
        requestRunner?.execute(LoadCategoryRequest(categoryId, completion, failure))
    }

    /**
     * Makes the same getCategory call as loadCategory; only the request class differs.
     */
    fun reloadCategory(categoryId: Long, completion: (Any) -> Unit, failure: (DsApiError) -> Unit) {
        requestRunner?.execute(ReloadCategoryRequest(categoryId, completion, failure))
    }

    fun getSelectedIndex() = selectedIndex

    fun getFeedId() = feedId

    fun fetchCategories(
        feedId: Long, completion: (DsApiCategories) -> Unit, failure: (DsApiError?) -> Unit,
    ) {
        // A fresh cache answers at once on the calling thread with no request. A stale one goes
        // through the runner, whose success handler refreshes the cache before completion runs.
        if (ContentCache.isCacheStale()) {
            requestRunner?.execute(FetchCategoriesRequest(feedId, completion, failure))
        } else {
            completion(ContentCache.getCategories())
        }
    }

    /**
     * Returns the LiveData at once and posts one value later. That value is either the failure of
     * whichever step fails first, or success with null after the tab state is rebuilt.
     */
    fun observeCategories(): LiveData<app.api.Result> {
        val resultData = MutableLiveData<app.api.Result>()
        viewModelScope.launch(Dispatchers.IO) {
            // This first step is only checked for failure; its value is not used here.
            when (val categoryResult = categoryRepo.loadAllCategories()) {
                is Result.Success -> Unit
                is Result.Failure -> {
                    resultData.postValue(Result.failure(categoryResult.failure))
                    return@launch
                }
            }

            // The landing-page list feeds both the date lookup and the tab build. A null list here
            // makes buildCategoryList use its default category.
            val categoriesForFeed = when (val categoryResult =
                categoryRepo.loadCategoriesForLandingPage(feedId)
            ) {
                is Result.Success -> categoryResult.value as List<DsApiCategory>?
                is Result.Failure -> {
                    resultData.postValue(Result.failure(categoryResult.failure))
                    return@launch
                }
            }

            when (val categoryResult = categoryRepo.fetchLatestPostDates(categoriesForFeed)) {
                is Result.Success -> {
                    // The build runs before the success post, so an observer reacting to success
                    // finds the new tabs and index already set.
                    buildCategoryList(categoriesForFeed, categoryResult.value as Map<Long, Date>)

                    resultData.postValue(Result.success(null))
                    return@launch
                }
                is Result.Failure -> {
                    resultData.postValue(Result.failure(categoryResult.failure))
                    return@launch
                }
            }
        }
        return resultData
    }

    /**
     * The request it runs unsubscribes feedId from categoryId through CategoryApi.unsubscribe.
     */
    fun updateCategoryInfo(
        feedId: Long, categoryId: Long, completion: (Any) -> Unit, failure: (DsApiError) -> Unit,
    ) {
        requestRunner?.execute(UpdateCategoryInfoRequest(feedId, categoryId, completion, failure))
    }

    /**
     * Clears the tab lists after the base reset; selectedIndex and the runner are left unchanged.
     */
    override fun reset() {
        super.reset()
        visibleCategories = null
        allCategories = null
    }

    /**
     * Both handlers read getResponse() and require its error or result to be non-null before
     * passing it on.
     */
    private class LoadCategoryRequest(
        private val categoryId: Long,
        private val completion: (Any) -> Unit,
        private val failure: (DsApiError) -> Unit,
    ) : DsApiTask() {
        override fun call(): DsApiResponse<*>? {
            return CategoryApi.getCategory(categoryId)
        }

        override fun onFailure() {
            failure(getResponse().error!!)
        }

        override fun onSuccess() {
            completion(getResponse().result!!)
        }
    }

    private class ReloadCategoryRequest(
        private val categoryId: Long,
        private val completion: (Any) -> Unit,
        private val failure: (DsApiError) -> Unit,
    ) : DsApiTask() {
        override fun call(): DsApiResponse<*>? {
            return CategoryApi.getCategory(categoryId)
        }

        override fun onFailure() {
            failure(getResponse().error!!)
        }

        override fun onSuccess() {
            completion(getResponse().result!!)
        }
    }

    /**
     * Success hands the task's result straight to completion, and failure hands over the
     * response's error.
     */
    private class UpdateCategoryInfoRequest(
        private val feedId: Long,
        private val categoryId: Long,
        private val completion: (Any) -> Unit,
        private val failure: (DsApiError) -> Unit,
    ) : DsApiTask() {
        override fun call(): DsApiResponse<*> {
            return CategoryApi.unsubscribe(feedId, categoryId)
        }

        override fun onFailure() {
            failure(response.error!!)
        }

        override fun onSuccess() {
            completion(result)
        }
    }

    /**
     * Subscribes feedId to all the given category ids in one call.
     */
    private class SubscribeCategoriesRequest(
        private val feedId: Long,
        private val categoryIds: List<Long>,
        private val completion: (Any) -> Unit,
        private val failure: (DsApiError) -> Unit,
    ) : DsApiTask() {
        override fun call(): DsApiResponse<*> {
            return CategoryApi.subscribe(feedId, categoryIds)
        }

        override fun onFailure() {
            failure(response.error!!)
        }

        override fun onSuccess() {
            completion(result)
        }
    }

    private class FetchCategoriesRequest(
        private val feedId: Long,
        private val completion: (DsApiCategories) -> Unit,
        private val failure: (DsApiError?) -> Unit,
    ) : DsApiTask() {
        override fun call(): DsApiResponse<*> {
            return CategoryApi.getSubscriptions(feedId)
        }

        override fun onFailure() {
            // The analytics text is the localized error message, else the exception message, else
            // empty, with the login state appended. For example, with no mapped message and an
            // exception message "timeout", the text is "timeout;isLoggedIn: true".
            val errorMessage = (ErrorMessages.getMessage(getResponse().error) ?: "")
                .ifEmpty {
                    getResponse().exception?.message ?: ""
                } + ";isLoggedIn: ${SessionManager2.getInstance().isLoggedIn()}"
            // Ignorable errors skip analytics, but failure is still called with the error, which
            // may be null.
            if (!ErrorMessages.isIgnorableError(getResponse().error)) {
                AnalyticsDispatcher.dispatchEvent(UserSubscriptionFailed(errorMessage))
            }
            failure(getResponse().error)
        }

        override fun onSuccess() {
            // The response replaces the cached categories tree, and completion gets the cache's
            // categories. A later fetchCategories with a fresh cache then returns the same data
            // without a request.
            ContentCache.setCategoriesTree(getResponse().result as DsApiCategories?)
            completion(ContentCache.getCategories())
        }
    }
}
