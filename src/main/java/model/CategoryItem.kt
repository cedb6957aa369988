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
) {
    /** Category colour as "#RRGGBB"; null for the default. */
    var color: String? = null
    var memberCount: Int = 0
    /** Set by the lists on each bind. */
    var isFirst: Boolean = false
    var isLast: Boolean = false
    var showBadge: Boolean = false

    val title: String? get() = name

    /** A forced subscription cannot be dropped. */
    val isRequired: Boolean get() = isForced

    /** Rows are divided from the next one; the last row gets bottom padding instead. */
    val showDivider: Boolean get() = !isLast
    val showBottomPadding: Boolean? get() = isLast

    fun setHasNewerPosts(hasNewerPosts: Boolean) {
        showBadge = hasNewerPosts
    }
}
