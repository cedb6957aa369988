/*
 * Builds ApiRequest objects for per-user endpoints: bookmarks, account and profile data, posts and
 * comments, notification preferences, channels, permissions and directory search. Every method
 * gives ApiRequestBuilder the response class, the HTTP method, a path and false, then attaches a
 * query map, an image body or nothing before calling build. Ids are interpolated into the path,
 * while optional arguments enter the map only when non-null. Most lists are joined with commas,
 * and enums are reduced to their names, in some cases through the include-name transform objects.
 * Maps, dates and DsApi objects are stored unconverted.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPostComments
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings
import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import java.util.Date

object UserApi {

    /**
     * Adds a bookmark with POST. type is required and always sent by name, while postId and the
     * activity fields are optional. If only type is given, the map has a single entry.
     */
    fun addBookmark(
            userId: Long,
            type: DsApiEnums.BookmarkTypeEnum,
            postId: String?,
            activitySource: DsApiEnums.UserActivitySourceEnum?,
            activityReason: DsApiEnums.UserActivityReasonEnum?,
            activityDetail: String?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiSuccess::class,
            "POST",
            "user/$userId/bookmarks",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                this["type"] = type.name // BookmarkTypeEnum
                postId?.let { this["postId"] = it /* string */ }
                activitySource?.let { this["activitySource"] = it.name /* UserActivitySourceEnum */ }
                activityReason?.let { this["activityReason"] = it.name /* UserActivityReasonEnum */ }
                activityDetail?.let { this["activityDetail"] = it /* string */ }
            },
    ).build()

    /**
     * Deletes by bookmark id. deleteBookmarkForPost below deletes by post id instead, placing that
     * id in the path under bookmarks/posts.
     */
    fun deleteBookmark(userId: Long, bookmarkId: Long): ApiRequest = ApiRequestBuilder(
            DsApiSuccess::class,
            "DELETE",
            "user/$userId/bookmarks/$bookmarkId",
            false,
    ).build()

    fun deleteBookmarkForPost(userId: Long, postId: String): ApiRequest = ApiRequestBuilder(
            DsApiSuccess::class,
            "DELETE",
            "user/$userId/bookmarks/posts/$postId",
            false,
    ).build()

    /**
     * Removes the user's email with DELETE; unlike the other deletes, the response class is
     * DsApiUser rather than DsApiSuccess.
     */
    fun deleteUserEmail(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiUser::class,
            "DELETE",
            "user/$userId/email",
            false,
    ).build()

    /**
     * include is joined through UserIncludeNamesAlt, while fetchUsers uses UserIncludeNames. Both
     * return the value's name, so the two produce the same text.
     */
    fun fetchUser(userId: Long, include: List<DsApiEnums.UserIncludesEnum>?): ApiRequest = ApiRequestBuilder(
            DsApiUser::class,
            "GET",
            "user/$userId",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                include?.let { this["include"] = it.joinToString(",", transform = UserIncludeNamesAlt) } // List<UserIncludesEnum>
            },
    ).build()

    /**
     * include is joined through PostIncludeNames. skip and take are passed as given, with no range
     * check.
     */
    fun fetchApprovedPosts(
            userId: Long,
            include: List<DsApiEnums.PostIncludesEnum>?,
            skip: Int?,
            take: Int?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiPostsWithSocialComments::class,
            "GET",
            "user/$userId/posts/approved",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                include?.let { this["include"] = it.joinToString(",", transform = PostIncludeNames) } // List<PostIncludesEnum>
                skip?.let { this["skip"] = it /* int */ }
                take?.let { this["take"] = it /* int */ }
            },
    ).build()

    /**
     * types is required. Each type is written by name, separated by single commas, and an empty
     * list still adds types with an empty string value.
     */
    fun fetchUserBookmarks(userId: Long, types: List<DsApiEnums.BookmarkTypeEnum>): ApiRequest =
            ApiRequestBuilder(
                    DsApiUserBookmarks::class,
                    "GET",
                    "user/$userId/bookmarks",
                    false,
            ).query(
                    mutableMapOf<String, Any?>().apply {
                        this["types"] = types.joinToString(",", transform = BookmarkTypeNames) // List<BookmarkTypeEnum>
                    },
            ).build()

    /**
     * include is untyped and joined without a transform, so each element contributes its own
     * string form, and the text depends on what the caller puts in the list.
     */
    fun fetchUserComments(
            userId: Long,
            skip: Int?,
            take: Int?,
            include: List<*>?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiPostComments::class,
            "GET",
            "user/$userId/comments",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                skip?.let { this["skip"] = it /* int */ }
                take?.let { this["take"] = it /* int */ }
                include?.let { this["include"] = it.joinToString(",") }
            },
    ).build()

    /**
     * Lists users at the plain user path, with no id and DsApiUser as the response class.
     */
    fun fetchUsers(include: List<DsApiEnums.UserIncludesEnum>?): ApiRequest = ApiRequestBuilder(
            DsApiUser::class,
            "GET",
            "user",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                include?.let { this["include"] = it.joinToString(",", transform = UserIncludeNames) } // List<UserIncludesEnum>
            },
    ).build()

    /**
     * Reads the user's post configuration under the manage/ path.
     */
    fun fetchManageUserPostConfig(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiManageUserPostConfig::class,
            "GET",
            "manage/user/$userId/post/config",
            false,
    ).build()

    fun fetchNotificationPreferences(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiUserNotificationPreferences::class,
            "GET",
            "user/$userId/notifications/preferences",
            false,
    ).build()

    fun fetchOrgReportCounts(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiUserOrgReportCounts::class,
            "GET",
            "user/$userId/organization/counts",
            false,
    ).build()

    /**
     * Permissions are read under manage/, while notification preferences, counts, profile and
     * rankings use the user/ path.
     */
    fun fetchUserPermissions(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiUserPermissionsInfo::class,
            "GET",
            "manage/user/$userId/permissions",
            false,
    ).build()

    fun fetchProfile(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiProfile::class,
            "GET",
            "user/$userId/profile",
            false,
    ).build()

    fun fetchRankings(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiUserLeaderboards::class,
            "GET",
            "user/$userId/rankings",
            false,
    ).build()

    /**
     * Posts notification settings. The preferences map is stored as one value rather than spread
     * into separate keys, and each flag or SMS field is added only when non-null.
     */
    fun updateNotificationPreferences(
            userId: Long,
            preferences: Map<*, *>?,
            subscribeToSms: Boolean?,
            smsPhoneNumber: String?,
            smsReturnUrl: String?,
            subscribeToEmails: Boolean?,
            subscribeToDigests: Boolean?,
            subscribeToShareFollowup: Boolean?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiUserNotificationPreferences::class,
            "POST",
            "user/$userId/notifications/preferences",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                preferences?.let { this["preferences"] = it }
                subscribeToSms?.let { this["subscribeToSms"] = it /* boolean */ }
                smsPhoneNumber?.let { this["smsPhoneNumber"] = it /* string */ }
                smsReturnUrl?.let { this["smsReturnUrl"] = it /* string */ }
                subscribeToEmails?.let { this["subscribeToEmails"] = it /* boolean */ }
                subscribeToDigests?.let { this["subscribeToDigests"] = it /* boolean */ }
                subscribeToShareFollowup?.let { this["subscribeToShareFollowup"] = it /* boolean */ }
            },
    ).build()

    /**
     * With a null userChannelIds the map is empty and no channel list is sent at all. An empty
     * list instead sends the key with an empty string.
     */
    fun updateDefaultSharingChannels(userId: Long, userChannelIds: List<Long?>?): ApiRequest =
            ApiRequestBuilder(
                    DsApiSuccess::class,
                    "POST",
                    "user/$userId/defaultsharingchannels",
                    false,
            ).query(
                    mutableMapOf<String, Any?>().apply {
                        userChannelIds?.let { this["userChannelIds"] = it.joinToString(",") /* List<long?> */ }
                    },
            ).build()

    /**
     * term is always sent. The optional type is written under the key searchType, not type, and
     * paging values pass through without a range check.
     */
    fun searchDirectory(
            term: String,
            type: DsApiEnums.UserDirectorySearchType?,
            skip: Int?,
            take: Int?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiDirectoryUsers::class,
            "POST",
            "directory/search",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                this["term"] = term // string
                type?.let { this["searchType"] = it.name /* UserDirectorySearchType */ }
                skip?.let { this["skip"] = it /* int */ }
                take?.let { this["take"] = it /* int */ }
            },
    ).build()

    /**
     * channelId goes in the path. userChannelIds is comma-joined and activitySource is sent by
     * name, each only when non-null.
     */
    fun removeFromChannel(
            userId: Long,
            channelId: Long,
            userChannelIds: List<Long?>?,
            activitySource: DsApiEnums.UserActivitySourceEnum?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiSuccess::class,
            "POST",
            "user/$userId/removechannel/$channelId",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                userChannelIds?.let { this["userChannelIds"] = it.joinToString(",") /* List<long?> */ }
                activitySource?.let { this["activitySource"] = it.name /* UserActivitySourceEnum */ }
            },
    ).build()

    /**
     * PUTs the raw image bytes under the caller's content type. Unlike uploadBroadcastImage, it
     * expects DsApiSuccess.
     */
    fun uploadProfileImage(userId: Long, imageData: ByteArray, contentType: String): ApiRequest =
            ApiRequestBuilder(
                    DsApiSuccess::class,
                    "PUT",
                    "user/$userId/profileimage",
                    false,
            ).body(imageData, contentType).build()

    /**
     * Updates the user with POST to the same path fetchUser reads. Only non-null fields enter the
     * map, so a null argument leaves that field out of the request.
     */
    fun updateUser(
            userId: Long,
            address: DsApiUserAddress?,
            affiliations: List<*>?,
            apiInfo: String?,
            birthday: Date?,
            divisions: List<String?>?,
            email: String?,
            externalApiUserId: String?,
            firstName: String?,
            gender: DsApiEnums.GenderEnum?,
            languages: List<String?>?,
            lastName: String?,
            location: String?,
            managerUserId: Long?,
            phoneNumber: DsApiPhoneNumber?,
            primaryLanguage: String?,
            profileUrls: List<String?>?,
            timeZone: String?,
            title: String?,
            scheduleSettings: DsApiUserScheduleSettings?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiUser::class,
            "POST",
            "user/$userId",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                address?.let { this["address"] = it /* DsApiUserAddress */ }
                affiliations?.let { this["affiliations"] = it }
                apiInfo?.let { this["apiInfo"] = it /* string */ }
                birthday?.let { this["birthday"] = it /* Date */ }
                // divisions and affiliations are stored as list objects. languages and profileUrls
                // below are instead joined into comma-separated strings, so listOf("en", "fr")
                // becomes "en,fr".
                divisions?.let { this["divisions"] = it /* List<String?> */ }
                email?.let { this["email"] = it /* string */ }
                externalApiUserId?.let { this["externalApiUserId"] = it /* string */ }
                firstName?.let { this["firstName"] = it /* string */ }
                // gender is sent as the enum constant's name.
                gender?.let { this["gender"] = it.name /* GenderEnum */ }
                languages?.let { this["languages"] = it.joinToString(",") /* List<String?> */ }
                lastName?.let { this["lastName"] = it /* string */ }
                location?.let { this["location"] = it /* string */ }
                managerUserId?.let { this["managerUserId"] = it /* long? */ }
                phoneNumber?.let { this["phoneNumber"] = it /* DsApiPhoneNumber */ }
                primaryLanguage?.let { this["primaryLanguage"] = it /* string */ }
                profileUrls?.let { this["profileUrls"] = it.joinToString(",") /* List<String?> */ }
                timeZone?.let { this["timeZone"] = it /* string */ }
                title?.let { this["title"] = it /* string */ }
                scheduleSettings?.let { this["scheduleSettings"] = it /* DsApiUserScheduleSettings */ }
            },
    ).build()
}
