/*
 * Wraps the list of target definitions, each with its nested targets.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetDefinitionsInfo (
	@JvmField var targetDefinitions: List<DsApiTargetDefinitionInfo>? = null
)
