/*
 * A post id, a list of share dates and a channel.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostComment (
	@JvmField var postId: String? = null,
	@JvmField var shareDate: List<Date>? = null,
	@JvmField var channel: DsApiPostCommentChannel? = null
)
