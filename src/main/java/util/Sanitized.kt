package util

import text.StringSanitizer

/** The text made safe to log (see [StringSanitizer]). */
fun CharSequence?.sanitized(): String = StringSanitizer.sanitize(this)
