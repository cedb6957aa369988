/*
 * A text view that can block long-press copying, limits how far large text grows with the user's
 * font scale, and swaps plain length filters for SurrogateSafeLengthFilter. Whether copying is
 * blocked comes from disableCopyText or, when that is null, from the shared
 * defaultDisableCopyProvider.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.state.SurrogateSafeLengthFilter
import util.TintUtils

class DsTextView : AppCompatTextView {

    var disableCopyText: Boolean? = null

    private fun shouldDisableCopy(): Boolean {
        return disableCopyText ?: defaultDisableCopyProvider()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // disableCopyText is still null during construction, so this check uses the provider. Once
        // installed, the listener consumes long presses only while shouldDisableCopy() stays true.
        if (isTextSelectable && shouldDisableCopy()) {
            setOnLongClickListener {
                return@setOnLongClickListener shouldDisableCopy()
            }
        }

        val baseTextSize = textSize
        val dm = resources.displayMetrics
        // This equals the user's font scale. For example, with a scale of 1.5 and a textSize of
        // 45px, expectedTextSize is 30px and the size becomes 36px.
        val defaultTextSize = dm.scaledDensity / dm.density

        val expectedTextSize = baseTextSize / defaultTextSize

        // Large text is scaled by at most 1.2x of the user's font scale
        if (expectedTextSize < 20f || defaultTextSize <= 1.2f) {
            return
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, expectedTextSize * 1.2f)
    }

    fun setAccentColor(color: Int) {
        TintUtils.applyAccentColor(this, color)
    }

    // Overrides

    override fun setFilters(filters: Array<InputFilter>) {
        if (filters.isNullOrEmpty() == false) {
            for (i in filters.indices) {
                val filter = filters[i]

                if (filter is InputFilter.LengthFilter && filter !is SurrogateSafeLengthFilter) {
                    // The passed array is changed in place, and the original max is kept.
                    filters[i] = SurrogateSafeLengthFilter(filter.max)
                }
            }
        }
        super.setFilters(filters)
    }

    companion object {
        /**
         * Shared by every instance and used whenever an instance's disableCopyText is null.
         */
        var defaultDisableCopyProvider: () -> Boolean = data@{
            return@data false
        }
    }
}
