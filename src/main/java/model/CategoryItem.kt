package model

/** A category as the category lists show it. */
data class CategoryItem(
    var id: Long = 0,
    var name: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var isSubscribed: Boolean = false,
    var newPostCount: Int = 0,
    var parentCategoryId: Long = 0,
    var hasChildren: Boolean = false,
    var isEnabled: Boolean = true,
    var isForced: Boolean = false,
)
