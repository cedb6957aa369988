package links

import java.util.regex.Pattern

/** Community links the app understands inside scanned codes. */
object LinkPatterns {
    /** A community's sign-in link, e.g. https://<host>/Link/1001/member; group 1 is the community id. */
    @JvmField
    val BARCODE_URL_REGEX: Pattern = Pattern.compile("/Link/(\\d+)", Pattern.CASE_INSENSITIVE)
}
