/*
 * A page of discussion comments with before and after cursors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDiscussionComments (
	@JvmField var comments: List<DsApiDiscussionComment>? = null,
	@JvmField var cursors: DsApiCursors? = null
)
