package util

import com.google.gson.JsonObject

object JsonHelper {
    /** The member's text; null when the object or the member is missing or not a string. */
    @JvmStatic
    fun getString(json: JsonObject?, name: String): String? =
        json?.get(name)?.takeIf { it.isJsonPrimitive }?.asString
}
