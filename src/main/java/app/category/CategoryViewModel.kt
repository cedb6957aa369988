/*
 * Backs the category screens by loading the community's categories and then the member's
 * subscriptions on the IO dispatcher, and splitting the cached list into subscribed and other
 * items. It flags items with newer posts by comparing the persister's last-viewed dates with the
 * repository's latest post dates. Subscribe and unsubscribe calls each return a fresh LiveData
 * carrying one result. It also keeps pending audience and category selections, copied from two
 * selection caches by discardChanges and written back by commitChanges.
 */
package app.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ContentCache
import app.api.Result
import app.extensions.toCategoryItem
import config.SessionManager2
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryPermissionCache
import model.CategoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * The defaults use the session's user, the shared repository and a prefs persister, and other
 * implementations can be passed in instead.
 */
open class CategoryViewModel(
  private val userId: Long = SessionManager2.getInstance().userId,
  private val categoryRepo: CategoryRepository = DsApiCategoryRepository,
  private val categoryInfoPersister: CategoryInfoPersister = PrefsCategoryInfoPersister()
) : ViewModel() {

  /**
   * Replaced wholesale by reloadCategories, while getCategoryItems hands out this list itself, so
   * a reference taken before a reload goes on showing the old items.
   */
  private var categoryItems: MutableList<CategoryItem> = mutableListOf()
  private var otherCategoryItems: MutableList<CategoryItem> = mutableListOf()

  /**
   * Every category in the content cache gets the same Date instance, and nothing is written until
   * the persister already holds some dates.
   */
  fun updateLastViewedDates() {
    viewModelScope.launch(Dispatchers.IO) {
      if (categoryInfoPersister.hasLastViewedDates()) {
        val time = Date()
        getAllCategories()?.forEach {
          categoryInfoPersister.setLastViewedDate(it.id, time)
        }
      }
    }
  }

  /**
   * Each call makes its own LiveData, which receives exactly one value, the repository's result
   * posted from the IO thread.
   */
  fun subscribe(categoryId: Long): LiveData<Result> {
    val liveData = MutableLiveData<Result>()
    viewModelScope.launch(Dispatchers.IO) {
      liveData.postValue(categoryRepo.subscribe(userId, categoryId))
    }
    return liveData
  }

  /**
   * The item's current flag picks the call: a subscribed item is unsubscribed, any other is
   * subscribed.
   */
  fun toggleSubscription(model: CategoryItem): LiveData<Result> {
    return if (model.isSubscribed) unsubscribe(model.id) else subscribe(model.id)
  }

  fun unsubscribe(categoryId: Long): LiveData<Result> {
    val liveData = MutableLiveData<Result>()
    viewModelScope.launch(Dispatchers.IO) {
      liveData.postValue(categoryRepo.unsubscribe(userId, categoryId))
    }
    return liveData
  }

  protected open fun invalidateRepository() {
    categoryRepo.invalidate()
  }

  fun getCategoryItems() = categoryItems

  val otherCategories: List<CategoryItem>
    get() = otherCategoryItems

  protected fun getAllCategories() = ContentCache.getCategoryList()

  /**
   * True only when both dates exist and the latest post is strictly later: viewed at 10:00 with a
   * post at 10:05 gives true, equal times give false, and an id absent from the map gives false.
   */
  protected fun hasNewerPosts(categoryId: Long, date: Date?, categoryToLatestPostsDate: Map<Long, Date?>): Boolean {
    val latestPostsDate = categoryToLatestPostsDate[categoryId]
    return date != null && latestPostsDate != null && latestPostsDate.after(date)
  }

  /**
   * Dates are fetched for all cached categories, but flags are set only on the subscribed items,
   * and success carries null.
   */
  fun loadLatestPosts(): LiveData<Result> {
    val liveData = MutableLiveData<Result>()
    viewModelScope.launch(Dispatchers.IO) {
      when (val result = categoryRepo.fetchLatestPostDates(getAllCategories())) {
        is Result.Success -> {
          @Suppress("UNCHECKED_CAST")
          (result.value as Map<Long, Date?>).also { latestPostsDateMap ->
            for (item in getCategoryItems()) {
              val inspectedTime = categoryInfoPersister.getLastViewedDate(item.id)
              item.setHasNewerPosts(hasNewerPosts(item.id, inspectedTime, latestPostsDateMap))
            }
          }
          liveData.postValue(Result.success(null))
        }
        is Result.Failure -> {
          liveData.postValue(Result.failure(result.failure))
        }
      }
    }

    return liveData
  }

  /**
   * Created by the first getLoadState call and reused afterwards, so a refresh reports into the
   * LiveData that observers already watch.
   */
  private var loadState: MutableLiveData<Result>? = null

  /** Success once the category lists are built, or the failure; the first call starts the load. */
  fun getLoadState(): LiveData<Result> = loadState ?: MutableLiveData<Result>().also {
    loadState = it
    load(it)
  }

  /** Drops the cached categories and loads them again; the load state reports the outcome. */
  fun refresh() {
    invalidateRepository()
    // With no state yet, getLoadState creates one and starts the first load.
    loadState?.let { load(it) } ?: getLoadState()
  }

  /** The community's categories, then the member's feed (which the subscription calls update). */
  private fun load(state: MutableLiveData<Result>) {
    viewModelScope.launch(Dispatchers.IO) {
      // The landing-page load runs only after the first load succeeds, so result holds whichever
      // step failed first.
      var result = categoryRepo.loadAllCategories()
      if (result is Result.Success) result = categoryRepo.loadCategoriesForLandingPage(userId)
      // The lists are rebuilt and the value is set on the main thread, so observers see success
      // only after the new items are in place.
      withContext(Dispatchers.Main) {
        if (result is Result.Success) reloadCategories()
        state.value = result
      }
    }
  }

  /** Rebuilds the items from the cached categories: the subscribed ones, and the others. */
  fun reloadCategories() {
    val all = ContentCache.getRecentItemsList().orEmpty()
    // Both lists are split from the same cached list by isSubscribed, and both are empty when the
    // cache holds none.
    categoryItems = all.filter { it.isSubscribed }.map { it.toCategoryItem(0) }.toMutableList()
    otherCategoryItems = all.filter { !it.isSubscribed }.map { it.toCategoryItem(0) }.toMutableList()
  }

  /**
   * A new list is returned, so later reloads don't change it, though the items themselves are
   * shared.
   */
  fun getCopyOfCategoryItems(): List<CategoryItem> = mutableListOf<CategoryItem>()
      .apply { addAll(categoryItems) }

  fun getCopyOfOtherCategoryItems(): List<CategoryItem> = mutableListOf<CategoryItem>()
      .apply { addAll(otherCategoryItems) }

  /**
   * With the default date of now, the recomputed flag turns true only for a cached post dated
   * later than that moment.
   */
  fun setLastViewedDate(categoryId: Long, date: Date = Date()) {
    categoryInfoPersister.setLastViewedDate(categoryId, date)
    categoryItems.firstOrNull { it.id == categoryId }?.apply {
      setHasNewerPosts(hasNewerPosts(categoryId, date, DsApiCategoryRepository.latestPostsDates))
    }
  }

  /**
   * Callers change these sets directly through getPendingSelection, and nothing reaches the caches
   * until commitChanges.
   */
  private val pendingAudience = HashSet<Long>()
  private val pendingCategories = HashSet<Long>()

  /** Starts editing the submit flow's audience and category selections. */
  fun init() = discardChanges()

  /** Pending selected ids: the audience (open categories) or the managed categories. */
  fun getPendingSelection(audience: Boolean): MutableSet<Long> = if (audience) pendingAudience else pendingCategories

  /**
   * Both sets are replaced with the caches' current selections, which drops any uncommitted edits.
   */
  @Suppress("UNCHECKED_CAST")
  fun discardChanges() {
    pendingAudience.clear()
    pendingAudience.addAll(OpenCategoryPermissionCache.getInstance().selectionLive.value as Set<Long>)
    pendingCategories.clear()
    pendingCategories.addAll(CategorySelectionCache.getInstance().selectionLiveData.value as Set<Long>)
  }

  /**
   * Each pending set is posted to its own cache: the audience to the open-category permission
   * cache and the categories to the selection cache.
   */
  fun commitChanges() {
    OpenCategoryPermissionCache.getInstance().postSelection(pendingAudience)
    CategorySelectionCache.getInstance().postSelection(pendingCategories)
  }
}
