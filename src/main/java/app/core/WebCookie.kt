package app.core

import java.net.HttpCookie

/** Cookies to set for one domain before a web page loads. */
class WebCookie(val domain: String, pairs: List<Pair<String, String>>) {
    val cookies: List<HttpCookie> = pairs.map { HttpCookie(it.first, it.second) }
}
