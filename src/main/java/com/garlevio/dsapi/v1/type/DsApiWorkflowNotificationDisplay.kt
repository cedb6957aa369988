/*
 * Carries only a heading string, which is null when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiWorkflowNotificationDisplay (
	@JvmField var heading: String? = null
)
