package feed.category

import com.garlevio.feed.ui.CategoryCardView
import model.CategoryItem

/** A subscribe or unsubscribe tap on a category card. */
interface CategorySubscribeListener {
    fun onSubscribeClick(model: CategoryItem, position: Int, categoryCardView: CategoryCardView)
}
