package app.category

import java.util.Date

/** When the member last looked at each category. */
interface CategoryInfoPersister {
    fun hasLastViewedDates(): Boolean

    fun getLastViewedDate(categoryId: Long): Date?

    fun setLastViewedDate(categoryId: Long, date: Date)
}
