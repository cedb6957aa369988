/*
 * Serves categories from the shared ContentCache and falls back to CategoryApi when the cache
 * holds none, storing what the API returns. Subscribe and unsubscribe call the API, update the
 * flag on both cached copies of the category, store the returned categories, block the cache and
 * post the changed category to a LiveData. Latest post dates are kept in an expiring value that
 * invalidate marks stale. Every method returns a Result, and failed responses are wrapped in a
 * DsError.
 */
package app.category

import androidx.lifecycle.MutableLiveData
import app.api.ContentCache
import app.api.Result
import app.core.DsError
import support.ApiResponseChecks
import api.CategoryApi
import app.extensions.findCategoryById
import app.extensions.hasChildCategories
import com.garlevio.dsapi.v1.DsApiUtilities
import cache.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiGetCategoriesLatestPost
import com.garlevio.dsapi.v1.type.DsApiLatestPost
import java.util.Date

object DsApiCategoryRepository : CategoryRepository {

  private val categoryLiveData = MutableLiveData<DsApiCategory>()
  private val categoryIdToLatestPostsDateCache = ExpiringValue<Map<Long, Date?>>()

  /**
   * Clearing the recent items makes the next loadAllCategories go to the network.
   */
  override fun invalidate() {
    categoryIdToLatestPostsDateCache.setStale(true)
    ContentCache.setCacheBlocked(true)
    ContentCache.clearRecentItemsAndCategories()
  }

  /**
   * A cached list is returned as it stands, and the API is called only when the cache holds none.
   */
  override fun loadAllCategories(): Result {
    val items = ContentCache.getRecentItemsList()
    if (items != null) {
      return Result.success(items)
    }

    val response = CategoryApi.getCategories(null)
    val result = response.result
    return if (result != null && DsApiUtilities.isSuccess(response)) {
      // The list is stored first and then read back, so the result is the cache's own list.
      ContentCache.setRecentItems((result as DsApiCategories).categories)
      Result.success(ContentCache.getRecentItemsList())
    } else {
      Result.failure(DsError(null, response))
    }
  }

  override fun unsubscribe(userId: Long, categoryId: Long): Result {
    val response = CategoryApi.unsubscribe(userId, categoryId)
    val result = response.result
    return if (result != null && DsApiUtilities.isSuccess(response)) {
      val categories = result as DsApiCategories
      // The flag is cleared both in the recent-items list and in the category cache's copy.
      val cat = ContentCache.getRecentItemsList()?.findCategoryById(categoryId)
      cat?.isSubscribed = false
      ContentCache.getCategories()?.categories?.findCategoryById(categoryId)?.isSubscribed = false
      // Children lose their subscribed and forced flags, but only in the recent-items copy.
      if (cat != null && cat.hasChildCategories()) {
        cat.childCategories?.forEach { cat ->
          cat.isSubscribed = false
          cat.isForced = false
        }
      }
      ContentCache.storeCategories(categories.categories)
      ContentCache.setCacheBlocked(true)
      // Observers of categoryLiveCategory hear of the change only when the category was found
      // among the recent items.
      if (cat != null) {
        categoryLiveData.postValue(cat)
      }
      Result.success(null)
    } else {
      Result.failure(DsError(null, response))
    }
  }

  override fun subscribe(userId: Long, categoryId: Long): Result {
    // The API takes a list, so the single id is wrapped, and unlike unsubscribe no child flags
    // change.
    val response = CategoryApi.subscribe(userId, listOf(categoryId))
    val result = response.result
    if (result != null && DsApiUtilities.isSuccess(response)) {
      val categories = (result as DsApiCategories).categories
      val cat = ContentCache.getRecentItemsList()?.findCategoryById(categoryId)
      cat?.isSubscribed = true
      ContentCache.getCategories()?.categories?.findCategoryById(categoryId)?.isSubscribed = true
      ContentCache.storeCategories(categories)
      ContentCache.setCacheBlocked(true)
      if (cat != null) {
        categoryLiveData.postValue(cat)
      }
      return Result.success(null)
    }
    return Result.failure(DsError(null, response))
  }

  override fun loadCategoriesForLandingPage(defaultCategoryId: Long): Result {
    val categoryList = ContentCache.getCategoryList()
    if (!ContentCache.isCategoryCacheValid() && categoryList != null) {
      return Result.success(categoryList)
    }

    val response = CategoryApi.getSubscriptions(defaultCategoryId)
    val result = response.result
    if (result != null && DsApiUtilities.isSuccess(response)) {
      val categories = result as DsApiCategories
      // The response's landing-page default category is stored together with the categories.
      ContentCache.setDefaultCategory(categories.categories, categories.landingPageDefaultCategory)
      return Result.success(ContentCache.getCategoryList())
    }
    return Result.failure(DsError(null, response))
  }

  override suspend fun fetchLatestPostDates(categories: List<DsApiCategory>?): Result {
    // Serve the cached dates until the cache has been marked expired
    if (!categoryIdToLatestPostsDateCache.isExpired) {
      return Result.success(categoryIdToLatestPostsDateCache.get())
    }

    // Keyed by category id, with a null value when a latest post has no orderDate.
    val latestPostsDateMap = HashMap<Long, Date?>()

    val categoryIds = categories?.map { it.id }
    val response = CategoryApi.getCategoriesLatestPost(categoryIds)
    // A failed response leaves the map empty, and it is still cached and returned as success, so
    // hasNewerPosts then gives false for every category.
    if (ApiResponseChecks.isSuccess(response)) {
      val latestPostsMap: Map<Long, DsApiLatestPost>? =
        (response.result as DsApiGetCategoriesLatestPost?)?.latestPosts

      latestPostsMap?.let {
        for (key in it.keys) {
          latestPostsDateMap[key] = latestPostsMap[key]?.orderDate
        }
      }
    }

    categoryIdToLatestPostsDateCache.set(latestPostsDateMap)
    return Result.success(latestPostsDateMap)
  }

  /**
   * Reads the cached map whether or not it has expired.
   */
  val latestPostsDates: Map<Long, Date?>
    get() = categoryIdToLatestPostsDateCache.get()

  /**
   * Exposes the MutableLiveData itself.
   */
  val categoryLiveCategory
    get() = categoryLiveData

}
