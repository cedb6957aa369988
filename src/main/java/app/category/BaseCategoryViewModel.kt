package app.category

import androidx.lifecycle.viewModelScope
import api.CategoryApi
import app.api.ContentCache
import app.api.Result
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The feed's side of the category view model: subscribing the feed to a category, and dropping
 * what was loaded. feedId is the member whose feed it is.
 */
open class BaseCategoryViewModel(
    private val feedId: Long,
    private val categoryRepo: CategoryRepository,
    categoryInfoPersister: CategoryInfoPersister
) : CategoryViewModel(feedId, categoryRepo, categoryInfoPersister) {

    /** Clears the items built so far. */
    open fun reset() {
        getCategoryItems().clear()
    }

    /** Drops the cached categories and what was built from them. */
    fun invalidate() {
        invalidateRepository()
        reset()
    }

    /** The selected category counts as viewed once its tabs are shown again. */
    fun markSelectedCategoryViewed() {
        setLastViewedDate(ContentCache.getSelectedCategoryId())
    }

    /**
     * Subscribes the feed to the category, then hands over the category itself. Both callbacks
     * run on the main thread.
     */
    fun subscribeCategory(categoryId: Long, completion: (DsApiCategory) -> Unit, failure: (DsApiError?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val subscribed = categoryRepo.subscribe(feedId, categoryId)
            val response = if (subscribed is Result.Success) CategoryApi.getCategory(categoryId) else null
            withContext(Dispatchers.Main) {
                val category = response?.result
                if (category != null && DsApiUtilities.isSuccess(response)) {
                    completion(category)
                } else {
                    val error = ((subscribed as? Result.Failure)?.failure as? app.core.DsError)?.dsApiResponse?.error
                    failure(error ?: response?.error)
                }
            }
        }
    }
}
