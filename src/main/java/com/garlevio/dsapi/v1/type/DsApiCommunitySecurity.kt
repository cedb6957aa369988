/*
 * Wraps the password complexity rules, null when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunitySecurity (
	@JvmField var passwordComplexity: DsApiPasswordComplexity? = null
)
