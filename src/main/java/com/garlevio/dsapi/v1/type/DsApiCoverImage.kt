/*
 * Holds a cover image URL with its height and width, zero when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCoverImage(
        @JvmField var coverImageUrl: String? = null,
        @JvmField var coverImageHeight: Int = 0,
        @JvmField var coverImageWidth: Int = 0
)
