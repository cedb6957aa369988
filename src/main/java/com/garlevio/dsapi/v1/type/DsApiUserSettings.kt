/*
 * Each instance gets a fresh DsApiUserDefaults by default, so defaults starts out non-null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserSettings (
	@JvmField var postsRequireApproval: Boolean = false,
	@JvmField var defaults: DsApiUserDefaults? = DsApiUserDefaults()
)
