/*
 * Holds one post tag, identified only by its nullable name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTag (
	@JvmField var name: String? = null
)
