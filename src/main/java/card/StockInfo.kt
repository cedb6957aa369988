package card

import android.graphics.Color
import java.util.Date

/** A stock quote shown by a stock card. */
class StockInfo(
    private val title: String? = null,
    private val price: String? = null,
    private val change: String? = null,
    private val timestamp: Date? = null,
) {
    fun getTitle(): String? = title
    fun getPrice(): String? = price
    fun getChange(): String? = change
    fun getTimestamp(): Date? = timestamp

    /** Red for a fall, green otherwise. */
    fun getColor(): Int = if (change?.startsWith("-") == true) Color.rgb(0xC6, 0x28, 0x28) else Color.rgb(0x2E, 0x7D, 0x32)
}
