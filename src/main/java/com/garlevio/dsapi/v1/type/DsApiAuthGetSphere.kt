/*
 * Holds the id, name and host name of one sphere.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAuthGetSphere (
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var hostName: String? = null
)
