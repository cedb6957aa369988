/*
 * Returns a user include option's name, exactly as UserIncludeNames does; fetchUser uses it as a
 * joinToString transform.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiEnums

internal object UserIncludeNamesAlt : (DsApiEnums.UserIncludesEnum) -> CharSequence {
    override fun invoke(
            value: DsApiEnums.UserIncludesEnum,
    ): CharSequence = value.name
}
