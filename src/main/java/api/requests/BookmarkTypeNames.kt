/*
 * Turns a bookmark type into its name, for use as a joinToString transform on query lists.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiEnums

internal object BookmarkTypeNames : (DsApiEnums.BookmarkTypeEnum) -> CharSequence {
    override fun invoke(value: DsApiEnums.BookmarkTypeEnum): CharSequence {
        return value.name
    }
}
