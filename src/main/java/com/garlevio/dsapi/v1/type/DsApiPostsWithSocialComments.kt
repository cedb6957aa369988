package com.garlevio.dsapi.v1.type

/** A page of posts, each with the shares it got (DsApiPost.socialComments). */
data class DsApiPostsWithSocialComments (
	@JvmField var posts: List<DsApiPost>? = null
)
