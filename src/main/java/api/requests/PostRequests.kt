/*
 * Builds request objects for the post endpoints of a remote API, one method per endpoint, each
 * returning whatever ApiRequestBuilder.build() produces. Every method passes the builder a
 * response class, an HTTP verb, a path with the post id templated in where needed, and false. Most
 * methods then fill a LinkedHashMap of parameters, which keeps keys in the order they are put.
 * Required arguments are always put, and nullable ones are put only when non-null. Enums go in by
 * name, and id or enum lists are comma-joined strings, while dates, authors and some lists go in
 * as raw objects for the builder to encode.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiEnums.ApprovalStateEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleBylineTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.DisplayModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.FeedCommentVisibilityStatusEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.PostIncludesEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.PostNotificationTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ShortUrlTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TranslationItemEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostImport
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared
import com.garlevio.dsapi.v1.type.DsApiPosts
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import network.ApiRequest.ApiRequestBuilder
import java.util.Date

/**
 * As a Kotlin object with no fields, PostRequests holds no shared state, so its methods can be
 * called in any order and each call starts a fresh builder.
 */
@Suppress("FunctionName")
internal object PostRequests {

    /**
     * The response is typed as DsApiPost, and the id is placed straight into the path with no
     * encoding step here.
     */
    fun getPost(
        id: String,
        include: List<PostIncludesEnum>?,
        userId: Long?
    ) = ApiRequestBuilder(DsApiPost::class, "GET", "post/$id", false)
        .params(LinkedHashMap<String, Any>().apply {
            // Only null is skipped: an empty include list still puts the key, with the empty
            // string as its value, while a list of constants X and Y becomes "X,Y" through each
            // constant's name.
            if (include != null) put("include", include.joinToString(",", transform = { it.name }))
            if (userId != null) put("userId", userId)
        })
        .build()

    /**
     * skip and take are independent, so passing only take=20 yields a map holding just take.
     */
    fun getPostSharedUsers(
        id: String,
        skip: Int?,
        take: Int?
    ) = ApiRequestBuilder(DsApiPostUsersShared::class, "GET", "post/$id/shares/users", false)
        .params(LinkedHashMap<String, Any>().apply {
            if (skip != null) put("skip", skip)
            if (take != null) put("take", take)
        })
        .build()

    /**
     * Unlike its neighbours, this method gives include and userId null defaults, so getPosts(ids)
     * alone is a valid call.
     */
    fun getPosts(
        ids: List<String>,
        include: List<PostIncludesEnum>? = null,
        userId: Long? = null
    ) = ApiRequestBuilder(DsApiPosts::class, "GET", "posts", false)
        .params(LinkedHashMap<String, Any>().apply {
            // ids is required and always sent: listOf("a", "b", "c") becomes "a,b,c", and an empty
            // list still sends "ids" with an empty string.
            put("ids", ids.joinToString(","))
            if (include != null) put("include", include.joinToString(",", transform = { it.name }))
            if (userId != null) put("userId", userId)
        })
        .build()

    /**
     * Optional values are put in the order include, idsOnly, skip, take, and idsOnly stays a
     * Boolean object rather than a string.
     */
    fun getPublicPosts(
        include: List<PostIncludesEnum>?,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?
    ) = ApiRequestBuilder(DsApiPostStream::class, "GET", "posts/public", false)
        .params(LinkedHashMap<String, Any>().apply {
            if (include != null) put("include", include.joinToString(",", transform = { it.name }))
            if (idsOnly != null) put("idsOnly", idsOnly)
            if (skip != null) put("skip", skip)
            if (take != null) put("take", take)
        })
        .build()

    /**
     * after is passed through unchanged, and this map puts take first and include last, unlike
     * getPublicPosts.
     */
    fun getRecommendedPosts(
        take: Int?,
        after: String?,
        include: List<PostIncludesEnum>?
    ) = ApiRequestBuilder(DsApiRecommendedPosts::class, "GET", "posts/recommended", false)
        .params(LinkedHashMap<String, Any>().apply {
            if (take != null) put("take", take)
            if (after != null) put("after", after)
            if (include != null) put("include", include.joinToString(",", transform = { it.name }))
        })
        .build()

    /**
     * Of the four filters, only trendingType is converted to a name string, while skip and take
     * stay Ints.
     */
    fun getTrendingPosts(
        trendingType: TrendingTypeEnum?,
        skip: Int?,
        take: Int?,
        include: List<PostIncludesEnum>?
    ) = ApiRequestBuilder(DsApiTrendingPosts::class, "GET", "posts/trending", false)
        .params(LinkedHashMap<String, Any>().apply {
            // A single enum uses .name, the same conversion the list parameters use for each
            // element.
            if (trendingType != null) put("trendingType", trendingType.name)
            if (skip != null) put("skip", skip)
            if (take != null) put("take", take)
            if (include != null) put("include", include.joinToString(",", transform = { it.name }))
        })
        .build()

    /**
     * ticket and mimeType are non-null and always sent, while width, height and duration drop out
     * when null, so the map holds two to five entries.
     */
    fun completeVideoUpload(
        id: String,
        ticket: String,
        width: Int?,
        height: Int?,
        mimeType: String,
        duration: Long?
    ) = ApiRequestBuilder(DsApiSuccess::class, "POST", "post/$id/completevideo", false)
        .params(LinkedHashMap<String, Any>().apply {
            // Put order is ticket, width, height, mimeType, duration, so with width and height
            // null the map holds ticket, mimeType, duration in that order.
            put("ticket", ticket)
            if (width != null) put("width", width)
            if (height != null) put("height", height)
            put("mimeType", mimeType)
            if (duration != null) put("duration", duration)
        })
        .build()

    /**
     * None of the many parameters has a default, so every caller must pass each one, using null
     * for those it omits, and only title is required.
     */
    fun createPost(
        description: String?,
        tagLine: String?,
        content: String?,
        creatorComments: String?,
        location: String?,
        permaLink: String?,
        internalDiscussionsEnabled: Boolean?,
        isLikeable: Boolean?,
        title: String,
        titleWithEntities: String?,
        memberVideoUrl: String?,
        postType: ArticleTypeEnum?,
        postBylineType: ArticleBylineTypeEnum?,
        provider: String?,
        approvalState: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        sharable: Boolean?,
        startDate: Date?,
        endDate: Date?,
        eventStartDate: Date?,
        eventEndDate: Date?,
        providerTimeStamp: Date?,
        suggestedShareText: String?,
        shortSuggestedShareText: String?,
        instagramSuggestedShareText: String?,
        sharePoints: Int?,
        clickPoints: Int?,
        providerPostId: String?,
        classification: String?,
        shareWithImages: Boolean?,
        shareImagesOnly: Boolean?,
        links: List<String>?,
        tags: List<String>?,
        largeImageAssetId: String?,
        language: String?,
        documents: List<String>?,
        author: DsApiPostAuthor?,
        creatorId: Long?,
        displayCreator: Boolean?,
        categoryIds: List<Long>?,
        targetIds: List<Long>?,
        imageGallery: List<*>?
    ) = ApiRequestBuilder(DsApiPost::class, "POST", "post", false)
        .params(LinkedHashMap<String, Any>().apply {
            if (description != null) put("description", description)
            if (tagLine != null) put("tagLine", tagLine)
            if (content != null) put("content", content)
            if (creatorComments != null) put("creatorComments", creatorComments)
            if (location != null) put("location", location)
            if (permaLink != null) put("permaLink", permaLink)
            if (internalDiscussionsEnabled != null) put("internalDiscussionsEnabled", internalDiscussionsEnabled)
            if (isLikeable != null) put("isLikeable", isLikeable)
            // title is put unconditionally, even when it is an empty string, because the non-null
            // type is the only check.
            put("title", title)
            if (titleWithEntities != null) put("titleWithEntities", titleWithEntities)
            if (memberVideoUrl != null) put("memberVideoUrl", memberVideoUrl)
            // postType, postBylineType, approvalState and displayMode all go in by name, never as
            // enum objects.
            if (postType != null) put("postType", postType.name)
            if (postBylineType != null) put("postBylineType", postBylineType.name)
            if (provider != null) put("provider", provider)
            if (approvalState != null) put("approvalState", approvalState.name)
            if (displayMode != null) put("displayMode", displayMode.name)
            if (sharable != null) put("sharable", sharable)
            // The four dates and providerTimeStamp are put as Date objects, so their text form is
            // left to the builder.
            if (startDate != null) put("startDate", startDate)
            if (endDate != null) put("endDate", endDate)
            if (eventStartDate != null) put("eventStartDate", eventStartDate)
            if (eventEndDate != null) put("eventEndDate", eventEndDate)
            if (providerTimeStamp != null) put("providerTimeStamp", providerTimeStamp)
            if (suggestedShareText != null) put("suggestedShareText", suggestedShareText)
            if (shortSuggestedShareText != null) put("shortSuggestedShareText", shortSuggestedShareText)
            if (instagramSuggestedShareText != null) put("instagramSuggestedShareText", instagramSuggestedShareText)
            // sharePoints and clickPoints stay Ints, with no range check here, so zero or negative
            // values are sent as given.
            if (sharePoints != null) put("sharePoints", sharePoints)
            if (clickPoints != null) put("clickPoints", clickPoints)
            if (providerPostId != null) put("providerPostId", providerPostId)
            if (classification != null) put("classification", classification)
            if (shareWithImages != null) put("shareWithImages", shareWithImages)
            if (shareImagesOnly != null) put("shareImagesOnly", shareImagesOnly)
            // links and tags are put as List objects, unlike documents, categoryIds and targetIds
            // below, which are joined into strings; changing either form changes what the builder
            // receives.
            if (links != null) put("links", links)
            if (tags != null) put("tags", tags)
            if (largeImageAssetId != null) put("largeImageAssetId", largeImageAssetId)
            if (language != null) put("language", language)
            // documents listOf("d1", "d2") becomes "d1,d2".
            if (documents != null) put("documents", documents.joinToString(","))
            // author goes in as the DsApiPostAuthor object itself, so encoding it is left to the
            // builder.
            if (author != null) put("author", author)
            if (creatorId != null) put("creatorId", creatorId)
            if (displayCreator != null) put("displayCreator", displayCreator)
            // Numeric ids are joined through toString: listOf(3L, 7L) becomes "3,7".
            if (categoryIds != null) put("categoryIds", categoryIds.joinToString(","))
            if (targetIds != null) put("targetIds", targetIds.joinToString(","))
            // imageGallery is typed List<*>, so any element type is accepted and passed along
            // unchanged.
            if (imageGallery != null) put("imageGallery", imageGallery)
        })
        .build()

    /**
     * The request carries no parameters, since params is never called, and only the id in the path
     * says which post it targets.
     */
    fun excludePost(id: String) = ApiRequestBuilder(DsApiSuccess::class, "POST", "post/$id/exclude", false)
        .build()

    /**
     * Only url is required, and the optional userId, sourceId, persist, publish, imageUrl and
     * title follow it in the map.
     */
    fun importPost(
        url: String,
        userId: Long?,
        sourceId: Long?,
        persist: Boolean?,
        publish: Boolean?,
        imageUrl: String?,
        title: String?
    ) = ApiRequestBuilder(DsApiPostImport::class, "POST", "post/import", false)
        .params(LinkedHashMap<String, Any>().apply {
            // url is put first, ahead of any of the optional entries.
            put("url", url)
            if (userId != null) put("userId", userId)
            if (sourceId != null) put("sourceId", sourceId)
            if (persist != null) put("persist", persist)
            if (publish != null) put("publish", publish)
            if (imageUrl != null) put("imageUrl", imageUrl)
            if (title != null) put("title", title)
        })
        .build()

    /**
     * The path holds no id segment, and the map adds descriptionWithEntities and
     * contentWithEntities, which createPost lacks, plus autoNotificationTypes.
     */
    fun updateManagedPost(
        author: DsApiPostAuthor?,
        title: String,
        titleWithEntities: String?,
        description: String?,
        descriptionWithEntities: String?,
        content: String?,
        contentWithEntities: String?,
        sharable: Boolean?,
        permaLink: String?,
        memberVideoUrl: String?,
        approvalState: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        startDate: Date?,
        endDate: Date?,
        largeImageAssetId: String?,
        language: String?,
        provider: String?,
        providerPostId: String?,
        providerTimeStamp: Date?,
        classification: String?,
        categoryIds: List<Long>?,
        targetIds: List<Long>?,
        documents: List<String>?,
        imageGallery: List<*>?,
        autoNotificationTypes: List<PostNotificationTypeEnum>?
    ) = ApiRequestBuilder(DsApiPost::class, "POST", "manage/post", false)
        .params(LinkedHashMap<String, Any>().apply {
            if (author != null) put("author", author)
            // As in createPost, title is the one value put without a null check.
            put("title", title)
            if (titleWithEntities != null) put("titleWithEntities", titleWithEntities)
            if (description != null) put("description", description)
            if (descriptionWithEntities != null) put("descriptionWithEntities", descriptionWithEntities)
            if (content != null) put("content", content)
            if (contentWithEntities != null) put("contentWithEntities", contentWithEntities)
            if (sharable != null) put("sharable", sharable)
            if (permaLink != null) put("permaLink", permaLink)
            if (memberVideoUrl != null) put("memberVideoUrl", memberVideoUrl)
            if (approvalState != null) put("approvalState", approvalState.name)
            if (displayMode != null) put("displayMode", displayMode.name)
            if (startDate != null) put("startDate", startDate)
            if (endDate != null) put("endDate", endDate)
            if (largeImageAssetId != null) put("largeImageAssetId", largeImageAssetId)
            if (language != null) put("language", language)
            if (provider != null) put("provider", provider)
            if (providerPostId != null) put("providerPostId", providerPostId)
            if (providerTimeStamp != null) put("providerTimeStamp", providerTimeStamp)
            if (classification != null) put("classification", classification)
            // categoryIds, targetIds and documents use the same comma joining as createPost, so
            // listOf(1L, 2L) becomes "1,2".
            if (categoryIds != null) put("categoryIds", categoryIds.joinToString(","))
            if (targetIds != null) put("targetIds", targetIds.joinToString(","))
            if (documents != null) put("documents", documents.joinToString(","))
            if (imageGallery != null) put("imageGallery", imageGallery)
            // The notification types are joined by name, so an empty list puts an empty string
            // while null leaves the key out.
            if (autoNotificationTypes != null) put("autoNotificationTypes", autoNotificationTypes.joinToString(",", transform = { it.name }))
        })
        .build()

    /**
     * reactionType sits in the path, not the map, and the string template calls toString(), which
     * matches .name for an enum unless the enum overrides toString.
     */
    fun addPostReaction(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        reactionType: ProviderReactionTypeEnum,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ) = ApiRequestBuilder(DsApiSuccess::class, "POST", "post/$id/reaction/$reactionType", false)
        .params(LinkedHashMap<String, Any>().apply {
            // The activity source, reason and detail appear in the same order here, in sharePost
            // and in shortenPostUrl.
            if (activitySource != null) put("activitySource", activitySource.name)
            if (activityReason != null) put("activityReason", activityReason.name)
            if (activityDetail != null) put("activityDetail", activityDetail)
            // userChannelIds is required and always sent: listOf(10L, 11L) becomes "10,11", and an
            // empty list sends an empty string.
            put("userChannelIds", userChannelIds.joinToString(","))
            if (comment != null) put("comment", comment)
            if (userId != null) put("userId", userId)
        })
        .build()

    /**
     * sharePost builds the largest map of the three activity requests, adding visibility and
     * scheduling values ahead of userChannelIds.
     */
    fun sharePost(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        visibility: FeedCommentVisibilityStatusEnum?,
        shareAfterDate: Date?,
        shareDelaySeconds: Int?,
        shareType: ScheduleTypeEnum?,
        requestedShareDates: List<Date>?,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ) = ApiRequestBuilder(DsApiPostComment::class, "POST", "post/$id/share", false)
        .params(LinkedHashMap<String, Any>().apply {
            if (activitySource != null) put("activitySource", activitySource.name)
            if (activityReason != null) put("activityReason", activityReason.name)
            if (activityDetail != null) put("activityDetail", activityDetail)
            if (visibility != null) put("visibility", visibility.name)
            // shareAfterDate is a raw Date, and shareDelaySeconds is an Int put without bounds
            // checks.
            if (shareAfterDate != null) put("shareAfterDate", shareAfterDate)
            if (shareDelaySeconds != null) put("shareDelaySeconds", shareDelaySeconds)
            if (shareType != null) put("shareType", shareType.name)
            // requestedShareDates is put as a List of Date objects, not joined like
            // userChannelIds.
            if (requestedShareDates != null) put("requestedShareDates", requestedShareDates)
            put("userChannelIds", userChannelIds.joinToString(","))
            if (comment != null) put("comment", comment)
            if (userId != null) put("userId", userId)
        })
        .build()

    /**
     * The flow matches sharePost, but with email, cutAndPaste and urlType, and the response is
     * parsed as DsApiShortenUrl.
     */
    fun shortenPostUrl(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        email: Boolean?,
        cutAndPaste: Boolean?,
        urlType: ShortUrlTypeEnum?,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ) = ApiRequestBuilder(DsApiShortenUrl::class, "POST", "post/$id/shorten", false)
        .params(LinkedHashMap<String, Any>().apply {
            if (activitySource != null) put("activitySource", activitySource.name)
            if (activityReason != null) put("activityReason", activityReason.name)
            if (activityDetail != null) put("activityDetail", activityDetail)
            // email and cutAndPaste stay Booleans and are left out when null, so false is still
            // sent.
            if (email != null) put("email", email)
            if (cutAndPaste != null) put("cutAndPaste", cutAndPaste)
            if (urlType != null) put("urlType", urlType.name)
            put("userChannelIds", userChannelIds.joinToString(","))
            if (comment != null) put("comment", comment)
            if (userId != null) put("userId", userId)
        })
        .build()

    /**
     * contentType is always sent, while contentLength drops out when null.
     */
    fun startPostVideoUpload(
        id: String,
        contentType: String,
        contentLength: Long?
    ) = ApiRequestBuilder(DsApiStartUploadPostVideo::class, "POST", "post/$id/startvideo", false)
        .params(LinkedHashMap<String, Any>().apply {
            put("contentType", contentType)
            if (contentLength != null) put("contentLength", contentLength)
        })
        .build()

    /**
     * include is non-nullable here, unlike the other include parameters, so the key is always sent
     * and an empty list yields an empty string.
     */
    fun translatePost(
        id: String,
        include: List<TranslationItemEnum>
    ) = ApiRequestBuilder(DsApiPostTranslation::class, "POST", "post/$id/translate", false)
        .params(LinkedHashMap<String, Any>().apply {
            // Each TranslationItemEnum is joined by name, just as PostIncludesEnum is elsewhere.
            put("include", include.joinToString(",", transform = { it.name }))
        })
        .build()

    /**
     * The map holds exactly one entry, url, and it is always present.
     */
    fun setPostImageUrl(
        id: String,
        url: String
    ) = ApiRequestBuilder(DsApiSuccess::class, "POST", "post/$id/imageurl", false)
        .params(LinkedHashMap<String, Any>().apply {
            put("url", url)
        })
        .build()

    /**
     * url, displayOrder, imageData and contentType are all nullable. The image bytes go through
     * body, not through the parameter map.
     */
    fun addPostGalleryImage(
        id: String,
        url: String?,
        displayOrder: Int?,
        imageData: ByteArray?,
        contentType: String?
    ) = ApiRequestBuilder(DsApiSuccess::class, "POST", "post/$id/gallery", false)
        .params(LinkedHashMap<String, Any>().apply {
            // The map carries only these two optional values, so a call with both null has an
            // empty parameter map and still sets the body.
            if (url != null) put("url", url)
            if (displayOrder != null) put("displayOrder", displayOrder)
        })
        .body(imageData, contentType)
        .build()

    /**
     * uploadPostImage is the one request here that uses PUT, and it sets no parameter map, with
     * the bytes and their content type going only to body.
     */
    fun uploadPostImage(
        id: String,
        imageData: ByteArray,
        contentType: String
    ) = ApiRequestBuilder(DsApiSuccess::class, "PUT", "post/$id/image", false)
        .body(imageData, contentType)
        .build()

}
