/*
 * Adds query and conversion helpers to DsApiCategory. A parentCategoryId of 0 marks a top-level
 * category, and a null or empty childCategories list marks a leaf. Lookup, syncing and the date
 * check all match categories by id.
 */
package app.extensions

import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCategory
import model.CategoryItem
import java.util.Date

internal fun DsApiCategory.isTopLevelCategory(): Boolean =
    parentCategoryId == 0L

internal fun DsApiCategory.hasParentCategory(): Boolean =
    parentCategoryId != 0L

internal fun DsApiCategory.hasChildCategories(): Boolean =
    childCategories?.isNotEmpty() == true

internal fun DsApiCategory.isLeafCategory(): Boolean =
    childCategories.isNullOrEmpty()

/**
 * Returns false if either date is missing. The after check is strict, so a latest post whose date
 * equals date gives false.
 */
internal fun DsApiCategory.hasPostsNewerThan(date: Date?, categoryToLatestPostsDate: Map<Long, Date>): Boolean {
    val latestPostDate: Date? = categoryToLatestPostsDate[id]
    return date != null && latestPostDate != null && latestPostDate.after(date)
}

/**
 * Searches only the top-level entries and their direct children, and returns the first id match in
 * list order.
 */
internal fun List<DsApiCategory>.findCategoryById(categoryId: Long): DsApiCategory? {
    for (topLevelCategory in this) {
        if (topLevelCategory.id == categoryId) {
            return topLevelCategory
        }
        for (subCategory in (topLevelCategory.childCategories ?: emptyList<DsApiCategory>())) {
            if (subCategory.id == categoryId) {
                return subCategory
            }
        }
    }
    return null
}

/**
 * Copies isSubscribed and isForced into each receiver category with a matching id, then recurses
 * into the child lists when both sides have one.
 */
internal fun List<DsApiCategory>.syncSubscriptions(fromCategoryList: List<DsApiCategory>) {
    val toCategoryList = this
    for (toCategory in toCategoryList) {
        for (fromCategory in fromCategoryList) {
            if (toCategory.id == fromCategory.id) {
                toCategory.isSubscribed = fromCategory.isSubscribed
                toCategory.isForced = fromCategory.isForced
                if (fromCategory.hasChildCategories() &&
                    fromCategory.childCategories != null &&
                    toCategory.childCategories != null
                ) {
                    toCategory.childCategories?.syncSubscriptions(fromCategory.childCategories ?: emptyList())
                }
            }
        }
    }
}

/**
 * imageUrl is null when no image matches portalImageVersion.
 */
internal fun DsApiCategory.toCategoryItem(portalImageVersion: Int): CategoryItem = CategoryItem(
    id = id,
    name = name,
    description = description,
    imageUrl = DsApiUtilities.getImageForVersion(
        images,
        portalImageVersion,
    )?.url,
    isSubscribed = isSubscribed,
    0,
    parentCategoryId = parentCategoryId,
    hasChildren = hasChildCategories(),
    true,
    isForced = isForced,
)
