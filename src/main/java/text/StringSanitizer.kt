package text

/** Makes text from outside safe to log: control characters (e.g. line breaks) become spaces. */
object StringSanitizer {
    @JvmStatic
    fun sanitize(text: CharSequence?): String = text?.toString()?.replace(Regex("\\p{Cntrl}"), " ") ?: "null"
}
