/*
 * Describes one scheduled share by its id, next share date, post id and channel.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiScheduledShare (
	@JvmField var id: Long = 0,
	@JvmField var nextShareDate: Date? = null,
	@JvmField var postId: String? = null,
	@JvmField var channel: DsApiPostCommentChannel? = null
)
