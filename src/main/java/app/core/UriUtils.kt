/*
 * Returns the scheme of a MediaInfo's uri string, such as http, or null.
 */
package app.core

import android.net.Uri

fun MediaInfo.getUriScheme(): String? {
    return Uri.parse(uri).scheme
}
