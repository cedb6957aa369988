/*
 * A manager id plus a search type stored as a string but set and read through an enum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOrganizationalHierarchy (
	@JvmField var managerId: Long = 0,
	@JvmField var searchType: String? = null // set value from searchTypeEnum
) {
	var searchTypeEnum: DsApiEnums.OrganizationalSearchTypeEnum?
		@JvmName("getSearchType")
		get() = DsApiEnums.OrganizationalSearchTypeEnum.values().firstOrNull { it.name == searchType }
		/**
		 * Java sees the pair as getSearchType() and setSearchType(), both taking the enum.
		 */
		@JvmName("setSearchType")
		set(value) {
			// Stores the constant's name, so setting FullOrganization writes "FullOrganization"
			// and setting null clears the string.
			searchType = value?.name
		}
}
