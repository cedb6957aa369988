package app.core

import java.util.Locale

/** A media item by its URI. */
class MediaInfo(@JvmField val uri: String?) {
    companion object {
        /** The language media are shown in (captions, descriptions); LanguageManager sets it. */
        var locale: Locale = Locale.getDefault()
            private set

        @JvmStatic
        fun setLocale(locale: Locale) {
            this.locale = locale
        }
    }
}
