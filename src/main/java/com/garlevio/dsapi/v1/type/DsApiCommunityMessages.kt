/*
 * Holds the post-submission confirmation message text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityMessages (
	@JvmField var postSubmissionConfirmation: String? = null
)
