/*
 * Reads the primary locale as the first entry of the configuration's locales.
 */
package app.extensions

import android.content.res.Configuration
import java.util.Locale

internal fun Configuration.getPrimaryLocale(): Locale {
    return locales[0]
}
