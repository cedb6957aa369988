/*
 * Pairs the terms of use and privacy policy texts.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityLegal (
	@JvmField var termsOfUse: DsApiLegalText? = null,
	@JvmField var privacyPolicy: DsApiLegalText? = null
)
