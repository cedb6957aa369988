package app.category

import androidx.lifecycle.MutableLiveData
import app.api.ContentCache
import app.api.Result
import app.core.DsError
import support.ApiResponseChecks
import api.CategoryApi
import app.extensions.CategoryExtensions
import cache.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiGetCategoriesLatestPost
import com.garlevio.dsapi.v1.type.DsApiLatestPost
import java.util.Date

/**
 * Singleton, so caches and the LiveData are shared by every caller.
 */
object DsApiCategoryRepository : CategoryRepository {

  private val categoryLiveData = MutableLiveData<DsApiCategory>()
  private val categoryIdToLatestPostsDateCache = ExpiringValue<Map<Long, Date?>>()

  /**
   * Forces the next fetchLatestPostDates to hit the network and empties the category cache.
   */
  override fun invalidate() {
    categoryIdToLatestPostsDateCache.isExpired = true
    ContentCache.setCacheBlocked(true)
    ContentCache.clearCategories()
  }

  /**
   * Cache first; after a network load it returns what the cache then holds, not the raw response
   * list.
   */
  override fun loadAllCategories(): Result<List<DsApiCategory?>?> {
    val items = ContentCache.getAllCategories()
    if (items != null) {
      return Result.success(items)
    }

    val response = CategoryApi.getAllCategories()
    val result = response.result
    return if (result != null && response.success) {
      ContentCache.setRecentItems((result as DsApiCategories).categories)
      Result.success(ContentCache.getAllCategories())
    } else {
      Result.failure(DsError(null, response))
    }
  }

  override fun unsubscribe(userId: Long, categoryId: Long): Result<Unit?> {
    val response = CategoryApi.unsubscribe(userId, categoryId)
    val result = response.result
    return if (result != null && response.success) {
      val categories = result as DsApiCategories
      // Found in the cache before storeCategories runs, so the flag change lands on that cached
      // object.
      val cat = CategoryExtensions.findCategoryById(ContentCache.getAllCategories(), categoryId)
      cat?.isSubscribed = false
      // Unsubscribing cascades: children lose both subscribed and forced flags, which subscribe
      // does not do.
      if (cat != null && CategoryExtensions.hasChildCategories(cat)) {
        cat.childCategories?.forEach { cat ->
          cat.isSubscribed = false
          cat.isForced = false
        }
      }
      ContentCache.storeCategories(categories.categories)
      if (cat != null) {
        categoryLiveData.postValue(cat)
      }
      Result.success(null)
    } else {
      Result.failure(DsError(null, response))
    }
  }

  override fun subscribe(userId: Long, categoryId: Long): Result<Unit?> {
    // The API takes a list; one id is sent per call.
    val response = CategoryApi.subscribe(userId, listOf(categoryId))
    val result = response.result
    if (result != null && response.success) {
      val categories = (result as DsApiCategories).categories
      val cat = CategoryExtensions.findCategoryById(ContentCache.getAllCategories(), categoryId)
      cat?.isSubscribed = true
      ContentCache.storeCategories(categories)
      if (cat != null) {
        categoryLiveData.postValue(cat)
      }
      return Result.success(null)
    }
    return Result.failure(DsError(null, response))
  }

  override fun loadCategoriesForLandingPage(defaultCategoryId: Long): Result<List<DsApiCategory>?> {
    val categoryList = ContentCache.getCategoryList()
    if (!ContentCache.isCacheValid && categoryList != null) {
      return Result.success(categoryList)
    }

    val response = CategoryApi.getLandingPageCategories(defaultCategoryId)
    val result = response.result
    if (result != null && response.success) {
      val categories = result as DsApiCategories
      ContentCache.setDefaultCategory(categories.categories, categories.landingPageDefaultCategory)
      return Result.success(ContentCache.getCategoryList())
    }
    return Result.failure(DsError(null, response))
  }

  /**
   * Null categories send null ids. A failed request still returns Success with an empty map, which
   * is then cached.
   */
  override suspend fun fetchLatestPostDates(categories: List<DsApiCategory>?): Result<Map<Long, Date?>> {
    // Serve the cached dates until the cache has been marked expired
    if (!categoryIdToLatestPostsDateCache.isExpired) {
      return Result.success(categoryIdToLatestPostsDateCache.item)
    }

    val latestPostsDateMap = HashMap<Long, Date?>()

    val categoryIds = categories?.map { it.id }
    val response = CategoryApi.getCategoriesLatestPost(categoryIds)
    if (ApiResponseChecks.isSuccess(response)) {
      val latestPostsMap: Map<Long, DsApiLatestPost>? =
        (response.result as DsApiGetCategoriesLatestPost?)?.latestPosts

      latestPostsMap?.let {
        for (key in it.keys) {
          // Values stay null for entries without an order date.
          latestPostsDateMap[key] = latestPostsMap[key]?.orderDate
        }
      }
    }

    categoryIdToLatestPostsDateCache.item = latestPostsDateMap
    return Result.success(latestPostsDateMap)
  }

  val latestPostsDates: Map<Long, Date?>
    get() = categoryIdToLatestPostsDateCache.item

  val categoryLiveCategory
    get() = categoryLiveData

}
