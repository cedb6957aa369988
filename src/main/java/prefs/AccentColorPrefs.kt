package prefs

import android.content.Context
import com.garlevio.android.voicestorm.VoiceStormApp

/** The community's own accent colour, when one is stored in the app's settings. */
object AccentColorPrefs {
    private const val KEY = "accent_color"

    /** Null when no colour is stored. */
    @JvmStatic
    fun getCustomAccentColor(): Int? {
        val prefs = VoiceStormApp.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)
        return if (prefs.contains(KEY)) prefs.getInt(KEY, 0) else null
    }
}
