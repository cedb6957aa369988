package app.category

import app.api.ContentCache
import app.api.Result
import com.garlevio.dsapi.v1.type.DsApiCategory

/** Loads categories and subscriptions; each call answers with a [Result]. */
interface CategoryRepository {
    /** Drops what is cached, so the next calls load again. */
    fun invalidate()

    /** Success value: the community's categories. */
    fun loadAllCategories(): Result

    fun subscribe(userId: Long, categoryId: Long): Result

    fun unsubscribe(userId: Long, categoryId: Long): Result

    /** Success value: the categories of the member's feed. */
    fun loadCategoriesForLandingPage(defaultCategoryId: Long): Result

    /** Success value: the newest post date per category id. */
    suspend fun fetchLatestPostDates(categories: List<DsApiCategory>?): Result

    /** The feed's landing category. */
    fun getRootCategoryId(): Long = ContentCache.getDefaultCategoryId()
}
