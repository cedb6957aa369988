/*
 * Describes an award, granted or not, with its display details, grant count, dates and
 * requirements; only icon uses a Java getter and setter instead of a public field.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserAward (
	@JvmField var granted: Boolean = false,
	@JvmField var imageUrl: String? = null,
	@JvmField var color: String? = null,
	var icon: DsApiEnums.AwardIconEnum? = null,
	@JvmField var title: String? = null,
	@JvmField var description: String? = null,
	@JvmField var awardType: DsApiEnums.AwardDisplayTypeEnum? = null,
	@JvmField var grantedCount: Int = 0,
	@JvmField var grantedDate: Date? = null,
	@JvmField var resetDate: Date? = null,
	@JvmField var timeFrame: String? = null,
	@JvmField var requirements: List<DsApiAwardRequirement>? = null
)
