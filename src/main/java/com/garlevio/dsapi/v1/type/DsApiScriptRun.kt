/*
 * Carries an untyped data value; callers must check its runtime type.
 */
package com.garlevio.dsapi.v1.type

data class DsApiScriptRun (
	@JvmField var data: Any? = null
)
