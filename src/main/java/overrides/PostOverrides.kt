package overrides

/** The posts whose text is overridden (e.g. translated), by post id. */
object PostOverrides {
    private val overrides = HashMap<String, PostOverride>()

    fun getOverride(postId: String?): PostOverride? = overrides[postId]

    fun setOverride(postId: String, override: PostOverride) {
        overrides[postId] = override
    }
}
