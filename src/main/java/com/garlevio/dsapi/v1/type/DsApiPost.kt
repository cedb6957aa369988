/*
 * Carries one post: text, provider, author and creator, categories, media, links, documents,
 * statistics, share text variants, sharing and engagement flags, and dates. Four of its kinds are
 * kept as raw strings and read through enum properties. These match constant names exactly and
 * return null when nothing matches. displayMode is typed directly and has no @JvmField, so Java
 * reaches it through getDisplayMode and setDisplayMode. Every reference field defaults to null,
 * numbers to zero and flags to false, so an all-default instance is valid.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPost (
	@JvmField var postId: String? = null,
	@JvmField var title: String? = null,
	@JvmField var description: String? = null,
	@JvmField var content: String? = null,
	@JvmField var tagLine: String? = null,
	@JvmField var provider: String? = null,
	@JvmField var postType: String? = null, // read through postTypeEnum
	@JvmField var postBylineType: String? = null, // read through postBylineTypeEnum
	@JvmField var approvalState: String? = null, // read through approvalStateEnum
	var displayMode: DsApiEnums.DisplayModeEnum? = null,
	@JvmField var liveStreamState: String? = null, // read through liveStreamStateEnum
	@JvmField var permaLink: String? = null,
	@JvmField var cleanPermaLink: String? = null,
	@JvmField var creatorComments: String? = null,
	@JvmField var creatorInfo: DsApiUserOverview? = null,
	@JvmField var author: DsApiPostAuthor? = null,
	@JvmField var categories: List<DsApiCategoryOverview>? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var imageGallery: List<DsApiImageInfo>? = null,
	@JvmField var media: List<DsApiPostMedia>? = null,
	@JvmField var links: List<DsApiPostLinkInfo>? = null,
	@JvmField var documents: List<DsApiDocumentInfo>? = null,
	@JvmField var directShares: List<DsApiDirectShare>? = null,
	@JvmField var shareCommentRules: List<DsApiPostShareCommentRules>? = null,
	@JvmField var socialComments: List<DsApiPostComment>? = null,
	@JvmField var statistics: DsApiPostStatistics? = null,
	@JvmField var userShareInfo: DsApiPostUserShareInfo? = null,
	@JvmField var survey: DsApiSurveyWithAnswers? = null,
	@JvmField var surveyId: Long = 0,
	@JvmField var publishDate: Date? = null,
	@JvmField var startDate: Date? = null,
	@JvmField var eventStartDate: Date? = null,
	@JvmField var suggestedShareText: String? = null,
	@JvmField var suggestedShareTextList: List<String>? = null,
	@JvmField var shortSuggestedShareText: String? = null,
	@JvmField var shortSuggestedShareTextList: List<String>? = null,
	@JvmField var instagramSuggestedShareText: String? = null,
	@JvmField var instagramSuggestedShareTextList: List<String>? = null,
	@JvmField var sharePoints: Int = 0,
	@JvmField var sharable: Boolean = false,
	@JvmField var shareImagesOnly: Boolean = false,
	@JvmField var isSocialPost: Boolean = false,
	@JvmField var isLiveStream: Boolean = false,
	@JvmField var pinned: Boolean = false,
	@JvmField var userHidden: Boolean = false,
	@JvmField var userShareable: Boolean = false,
	@JvmField var userLikeable: Boolean = false,
	@JvmField var userCommentable: Boolean = false,
	@JvmField var userTranslatable: Boolean = false,
	@JvmField var internalDiscussionsEnabled: Boolean = false,
	@JvmField var isLikedByUser: Boolean = false,
	@JvmField var isSharedByUser: Boolean = false,
	@JvmField var isCommentedByUser: Boolean = false,
	@JvmField var isBookmarkedByUser: Boolean = false,
	@JvmField var isViewedByUser: Boolean = false
) {
	// Resolved from postType: "Gallery" gives Gallery, while "gallery" or null gives null. Java
	// calls getPostType().
	val postTypeEnum: DsApiEnums.ArticleTypeEnum?
		@JvmName("getPostType")
		get() = DsApiEnums.ArticleTypeEnum.values().firstOrNull { it.name == postType }
	// Only "Hidden" resolves; other text or null gives null. Java calls getPostBylineType().
	val postBylineTypeEnum: DsApiEnums.ArticleBylineTypeEnum?
		@JvmName("getPostBylineType")
		get() = DsApiEnums.ArticleBylineTypeEnum.values().firstOrNull { it.name == postBylineType }
	// "Published" and "Excluded" resolve; anything else gives null. Java calls getApprovalState().
	val approvalStateEnum: DsApiEnums.ApprovalStateEnum?
		@JvmName("getApprovalState")
		get() = DsApiEnums.ApprovalStateEnum.values().firstOrNull { it.name == approvalState }
	// Each of the five states resolves by exact name, for example "Running"; other text gives
	// null. Java calls getLiveStreamState().
	val liveStreamStateEnum: DsApiEnums.LiveStreamStateEnum?
		@JvmName("getLiveStreamState")
		get() = DsApiEnums.LiveStreamStateEnum.values().firstOrNull { it.name == liveStreamState }
}
