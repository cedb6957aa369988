/*
 * Holds the category list and subscription flags. Only canManageSubscriptions defaults to true;
 * the others default to false or zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategories (
	@JvmField var categories: List<DsApiCategory>? = null,
	@JvmField var requireSubscriptionSelection: Boolean = false,
	@JvmField var needsRefresh: Boolean = false,
	@JvmField var canManageSubscriptions: Boolean = true,
	@JvmField var landingPageDefaultCategory: Long = 0
)
