/*
 * Wraps a single discussion comment, nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDiscussionIndividualComment (
	@JvmField var comment: DsApiDiscussionComment? = null
)
