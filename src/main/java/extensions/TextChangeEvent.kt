package extensions

import android.widget.TextView

/** One onTextChanged call: [count] characters at [start] replaced [before] old ones. */
data class TextChangeEvent(
    val view: TextView,
    val sequence: CharSequence,
    val start: Int,
    val before: Int,
    val count: Int,
) {
    /** True when the text went from empty to non-empty or back, so emptiness-driven views must change. */
    fun shouldUpdate(): Boolean = (sequence.length - count + before == 0) != sequence.isEmpty()
}
