/*
 * Holds submission limits and options; the three enum settings get Java getters and setters
 * instead of public fields, unlike the numeric and Boolean ones.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSubmissionSettings (
	var allowImageSubmission: DsApiEnums.AllowImageSubmissionEnum? = null,
	@JvmField var maximumVideoFileSize: Long = 0,
	@JvmField var enableDocumentAttachments: Boolean = false,
	@JvmField var documentAttachmentMaxFileUploadCount: Int = 0,
	@JvmField var documentAttachmentMaxFileSizeInMb: Int = 0,
	var allowUsersToCategorizePosts: DsApiEnums.AllowOrRequireEnum? = null,
	var allowUsersToTagPosts: DsApiEnums.AllowOrRequireEnum? = null
)
