/*
 * Android InputFilter length limit that returns a shortened copy only when the incoming text must
 * be cut. It moves the cut back one char if it would end on a high surrogate.
 */
package app.state

import android.text.InputFilter
import android.text.Spanned
import textutil.TextSlices

// Trims the input to the maximum length without splitting a surrogate pair.
class SurrogateSafeLengthFilter(max: Int) : InputFilter.LengthFilter(max) {
    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        // Room left after the replaced range dend-dstart is taken out of dest. For example, with
        // max 10, a dest of length 9 and no replacement, keep is 1.
        var keep = max - (dest.length - (dend - dstart))
        if (keep <= 0) {
            return ""
        } else if (keep >= end - start) {
            // Returning null tells the framework to accept the source unchanged.
            return null
        } else {
            keep += start
            // keep-1 is the last char kept; if it is a high surrogate, dropping it avoids
            // splitting the pair, and if nothing is left, the input is rejected.
            if (beginsSurrogate(source, keep - 1)) {
                if (--keep == start)
                    return ""
            }
            return TextSlices.slice(source, start, keep)
        }
    }

    private fun beginsSurrogate(text: CharSequence?, pos: Int = 0): Boolean {
        return Character.isHighSurrogate(text?.get(pos) ?: return false)
    }
}
