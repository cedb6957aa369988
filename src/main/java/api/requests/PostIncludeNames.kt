/*
 * Turns a post include option into its name; fetchApprovedPosts uses it as a joinToString
 * transform.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiEnums

internal object PostIncludeNames : (DsApiEnums.PostIncludesEnum) -> CharSequence {
    override fun invoke(
            value: DsApiEnums.PostIncludesEnum,
    ): CharSequence = value.name
}
