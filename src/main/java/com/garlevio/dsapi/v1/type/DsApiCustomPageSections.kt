/*
 * A custom page id, a script execution token, and an untyped section list.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomPageSections (
	@JvmField var id: String? = null,
	@JvmField var scriptExecutionToken: String? = null,
	@JvmField var sections: List<Any>? = null
)
