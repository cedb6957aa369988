/*
 * Maps a Locale to a language tag. Chinese becomes zh-cn or zh-tw by country first, then by
 * script, and the legacy code iw becomes he.
 */
package app.extensions

import java.util.Locale

fun Locale.toAppLanguageTag(): String =
    when (language) {
        "zh" ->
            if (country.equals("cn", true)) "zh-cn"
            else if (country.equals("tw", true)) "zh-tw"
            else if (script.equals("hans", true)) "zh-cn"
            else if (script.equals("hant", true)) "zh-tw"
            else language
        "iw" -> "he"
        else -> language
    }
