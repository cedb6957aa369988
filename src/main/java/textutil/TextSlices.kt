package textutil

object TextSlices {
    /** The characters of [text] from [start] up to, not including, [end]. */
    @JvmStatic
    fun slice(text: CharSequence, start: Int, end: Int): CharSequence = text.subSequence(start, end)
}
