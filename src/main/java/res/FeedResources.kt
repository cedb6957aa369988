package res

import com.garlevio.android.voicestorm.R

/** Drawable ids used by the category views. */
object DrawableResources {
    val exploreArrow = R.drawable.explore_arrow
    val exploreArrowSmall = R.drawable.explore_arrow_small
    val categoryImageBackground = R.drawable.category_image_background
    val categoryBadge = R.drawable.category_badge
}

/** String ids used by the category views. */
object StringResources {
    val exploreCategories = R.string.explore_categories
    val subscribed = R.string.subscribed
    val exploreAll = R.string.explore_all
    val memberCount = R.string.member_count
    val unsubscribeAlertTitle = R.string.unsubscribe_alert_title
    val unsubscribeConfirm = R.string.unsubscribe_confirm
    val categoriesTitle = R.string.categories_title
    val viewAll = R.string.view_all
}

/** Text appearances used by the category views. */
object TextStyleResources {
    val semiBold = R.style.TextSemiBold
    val regular = R.style.TextRegular
    val title = R.style.TextTitle
    val viewAll = R.style.TextViewAll
}

/** The category card's attribute set and the index of its detail-view flag. */
object StyleableResources {
    val categoryCardAttrs: IntArray = R.styleable.CategoryCardView
    val categoryDetailViewAttr = R.styleable.CategoryCardView_categoryDetailView
}

object IdResources {
    val viewAll = R.id.explore_categories_button
}
