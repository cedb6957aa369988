/*
 * Builds ApiRequest objects for broadcast endpoints: marking a broadcast read-confirmed or viewed,
 * creating one, fetching one or a page of them, listing recipients and uploading an image. Each
 * method passes ApiRequestBuilder the response class, the HTTP method, a path and false, then
 * attaches a query map, a raw body or nothing before calling build. Optional arguments enter the
 * map only when non-null, so a null leaves the key out rather than sending it empty. Lists are
 * joined into one comma-separated string and enums are reduced to their names; other values go
 * into the map unconverted.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage
import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import java.util.Date

object BroadcastApi {

    /**
     * POSTs a read confirmation for broadcastId. userId is optional: with userId 42 the map is
     * {userId=42}, and with null it is empty.
     */
    fun confirmBroadcastRead(broadcastId: Long, userId: Long?): ApiRequest = ApiRequestBuilder(
            DsApiSuccess::class,
            "POST",
            "broadcast/$broadcastId/readconfirmation",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                userId?.let { this["userId"] = it /* long? */ }
            },
    ).build()

    /**
     * Creates a broadcast with POST to manage/broadcast and DsApiBroadcastInfo as the response
     * class. Every field travels in the query map, and none is required, so all nulls yield an
     * empty map.
     */
    fun createBroadcast(
            subject: String?,
            heading: String?,
            message: String?,
            mobileMessage: String?,
            facebookMessage: String?,
            smsMessage: String?,
            userIds: List<Long>?,
            groupIds: List<Long>?,
            divisionIds: List<Long>?,
            sendMobileNotification: Boolean?,
            sendEmailNotification: Boolean?,
            sendFacebookNotification: Boolean?,
            sendSmsNotification: Boolean?,
            sendDate: Date?,
            waitUntilReady: Boolean?,
            priority: DsApiEnums.UserNotificationPriorityEnum?,
            readConfirmationRequested: Boolean?,
            tagIds: List<Long>?,
            senderId: Long?,
            organizationalHierarchyRecipients: DsApiOrganizationalHierarchy?,
            staggerNotifications: Boolean?,
            imageIdentifier: String?,
            postId: String?,
            documents: List<Long>?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiBroadcastInfo::class,
            "POST",
            "manage/broadcast",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                subject?.let { this["subject"] = it /* string */ }
                heading?.let { this["heading"] = it /* string */ }
                message?.let { this["message"] = it /* string */ }
                mobileMessage?.let { this["mobileMessage"] = it /* string */ }
                facebookMessage?.let { this["facebookMessage"] = it /* string */ }
                smsMessage?.let { this["smsMessage"] = it /* string */ }
                // Id lists are joined with commas and no spaces, so listOf(5L, 9L) becomes "5,9".
                // An empty list still adds the key, with an empty string.
                userIds?.let { this["userIds"] = it.joinToString(",") /* List<Long> */ }
                groupIds?.let { this["groupIds"] = it.joinToString(",") /* List<Long> */ }
                divisionIds?.let { this["divisionIds"] = it.joinToString(",") /* List<Long> */ }
                sendMobileNotification?.let { this["sendMobileNotification"] = it /* boolean */ }
                sendEmailNotification?.let { this["sendEmailNotification"] = it /* boolean */ }
                sendFacebookNotification?.let { this["sendFacebookNotification"] = it /* boolean */ }
                sendSmsNotification?.let { this["sendSmsNotification"] = it /* boolean */ }
                // sendDate is stored as the Date object itself, and the booleans stay Boolean.
                // Turning them into text is left to whatever reads the map.
                sendDate?.let { this["sendDate"] = it /* Date */ }
                waitUntilReady?.let { this["waitUntilReady"] = it /* boolean */ }
                // The priority is sent as the name of its enum constant, not as its ordinal.
                priority?.let { this["priority"] = it.name /* UserNotificationPriorityEnum */ }
                readConfirmationRequested?.let { this["readConfirmationRequested"] = it /* boolean */ }
                tagIds?.let { this["tagIds"] = it.joinToString(",") /* List<Long> */ }
                senderId?.let { this["senderId"] = it /* long? */ }
                // The hierarchy object is put into the map unchanged rather than flattened into
                // separate keys.
                organizationalHierarchyRecipients?.let { this["organizationalHierarchyRecipients"] = it /* DsApiOrganizationalHierarchy */ }
                staggerNotifications?.let { this["staggerNotifications"] = it /* boolean */ }
                imageIdentifier?.let { this["imageIdentifier"] = it /* string */ }
                postId?.let { this["postId"] = it /* string */ }
                // Document ids follow the same comma-joining as the recipient lists above.
                documents?.let { this["documents"] = it.joinToString(",") /* List<Long> */ }
            },
    ).build()

    /**
     * Reads a broadcast under the plain broadcast/ path with DsApiBroadcastInfo.
     * fetchBroadcastDetails reads the same id under manage/ and expects DsApiBroadcastDetails.
     */
    fun fetchBroadcast(broadcastId: Long): ApiRequest = ApiRequestBuilder(
            DsApiBroadcastInfo::class,
            "GET",
            "broadcast/$broadcastId",
            false,
    ).build()

    fun fetchBroadcastDetails(broadcastId: Long): ApiRequest = ApiRequestBuilder(
            DsApiBroadcastDetails::class,
            "GET",
            "manage/broadcast/$broadcastId",
            false,
    ).build()

    /**
     * Lists the recipients of one broadcast, with paging and four optional boolean filters. For
     * example, skip 40, take 20 and hasViewed false add exactly three keys. Values are passed
     * without any range check, so zero or negative numbers go through unchanged.
     */
    fun fetchBroadcastRecipients(
            broadcastId: Long,
            skip: Int?,
            take: Int?,
            hasViewed: Boolean?,
            hasReadConfirmed: Boolean?,
            hasViewedPost: Boolean?,
            hasSharedPost: Boolean?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiBroadcastRecipientList::class,
            "GET",
            "manage/broadcast/$broadcastId/recipients",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                skip?.let { this["skip"] = it /* int */ }
                take?.let { this["take"] = it /* int */ }
                hasViewed?.let { this["hasViewed"] = it /* boolean */ }
                hasReadConfirmed?.let { this["hasReadConfirmed"] = it /* boolean */ }
                hasViewedPost?.let { this["hasViewedPost"] = it /* boolean */ }
                hasSharedPost?.let { this["hasSharedPost"] = it /* boolean */ }
            },
    ).build()

    /**
     * Pages through broadcasts under manage/. Omitting both skip and take sends an empty query
     * map.
     */
    fun fetchBroadcasts(skip: Int?, take: Int?): ApiRequest = ApiRequestBuilder(
            DsApiBroadcastInfoList::class,
            "GET",
            "manage/broadcasts",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                skip?.let { this["skip"] = it /* int */ }
                take?.let { this["take"] = it /* int */ }
            },
    ).build()

    /**
     * Has the same shape as confirmBroadcastRead, but targets the view path.
     */
    fun markBroadcastViewed(broadcastId: Long, userId: Long?): ApiRequest = ApiRequestBuilder(
            DsApiSuccess::class,
            "POST",
            "broadcast/$broadcastId/view",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                userId?.let { this["userId"] = it /* long? */ }
            },
    ).build()

    /**
     * Sends the image bytes as the request body under the caller's content type, using PUT. No
     * query map is built, and neither the size nor the type is checked here.
     */
    fun uploadBroadcastImage(imageData: ByteArray, contentType: String): ApiRequest =
            ApiRequestBuilder(
                    DsApiUploadBroadcastImage::class,
                    "PUT",
                    "manage/broadcast/image",
                    false,
            ).body(imageData, contentType).build()
}
