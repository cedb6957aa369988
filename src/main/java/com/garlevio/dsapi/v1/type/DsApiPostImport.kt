/*
 * Holds a post being imported: title, link, text, provider, author, tags, candidate images, a
 * large image asset id, and duplicate, blacklist and social-provider flags. The type stays a raw
 * string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostImport (
	@JvmField var title: String? = null,
	@JvmField var permaLink: String? = null,
	@JvmField var description: String? = null,
	@JvmField var provider: String? = null,
	@JvmField var postType: String? = null, // read through postTypeEnum
	@JvmField var creatorComments: String? = null,
	@JvmField var creatorInfo: DsApiUserOverview? = null,
	@JvmField var author: DsApiPostAuthor? = null,
	@JvmField var tags: List<DsApiPostTag>? = null,
	@JvmField var candidateImages: List<DsApiPostCandidateImage>? = null,
	@JvmField var largeImageAssetId: String? = null,
	@JvmField var isPotentialDuplicate: Boolean = false,
	@JvmField var isSharingBlacklisted: Boolean = false,
	@JvmField var isSocialPostProvider: Boolean = false
) {
	/**
	 * Uses the same exact name match as DsApiPost: "Video" gives Video, and anything else gives
	 * null. Java calls getPostType().
	 */
	val postTypeEnum: DsApiEnums.ArticleTypeEnum?
		@JvmName("getPostType")
		get() = DsApiEnums.ArticleTypeEnum.values().firstOrNull { it.name == postType }
}
