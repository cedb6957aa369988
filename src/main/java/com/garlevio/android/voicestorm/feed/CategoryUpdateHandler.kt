/*
 * Takes the first and fifth destructured components of the category as the default id and name,
 * saves them, then marks the cache blocked.
 */
package com.garlevio.android.voicestorm.feed

import com.garlevio.dsapi.v1.type.DsApiCategories
import app.api.ContentCache

    internal object CategoryUpdateHandler : (DsApiCategories) -> Unit {
    override operator fun invoke(obj: DsApiCategories) {
        val (id, _, _, _, name) = obj
        ContentCache.setDefaultCategory(id, name)
        ContentCache.setCacheBlocked(true)
    }
}
