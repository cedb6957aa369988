/*
 * A mention's post and the original comment.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationMention (
	@JvmField var post: DsApiPost? = null,
	@JvmField var originalComment: DsApiDiscussionComment? = null
)
