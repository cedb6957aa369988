/*
 * Stores each category's last-viewed time as epoch milliseconds in a private preferences file
 * named category_info, keyed by the category id written as a decimal string.
 */
package app.category

import android.content.Context
import com.garlevio.android.voicestorm.VoiceStormApp
import java.util.Date

/** Keeps the last-viewed dates in the app's private preferences. */
class PrefsCategoryInfoPersister(context: Context = VoiceStormApp.instance) : CategoryInfoPersister {
    private val preferences = context.getSharedPreferences("category_info", Context.MODE_PRIVATE)

    override fun hasLastViewedDates(): Boolean = preferences.all.isNotEmpty()

    /**
     * A stored 0 reads back as null, the same as a missing entry, because 0L is also the default
     * passed to getLong.
     */
    override fun getLastViewedDate(categoryId: Long): Date? =
        preferences.getLong(categoryId.toString(), 0L).takeIf { it != 0L }?.let { Date(it) }

    override fun setLastViewedDate(categoryId: Long, date: Date) {
        preferences.edit().putLong(categoryId.toString(), date.time).apply()
    }
}
