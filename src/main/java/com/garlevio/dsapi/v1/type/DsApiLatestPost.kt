/*
 * Holds one latest post's order date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLatestPost (
	@JvmField var orderDate: Date? = null
)
