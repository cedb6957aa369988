// Stands for the Adaptive Cards SDK renderer's star rating input view (io.adaptivecards.renderer.layout.RatingStarInputView).
package io.adaptivecards.renderer.layout

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.adaptivecards.objectmodel.HostConfig
import io.adaptivecards.objectmodel.RatingInput

/** A row of stars, one per point up to the input's max; tapping a star gives that many points. */
@SuppressLint("ViewConstructor")
class RatingStarInputView(context: Context, hostConfig: HostConfig, ratingInput: RatingInput) : LinearLayout(context) {
    private var value = ratingInput.GetValue().toInt()
    private var listener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        layoutDirection = if (hostConfig.GetRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        for (i in 1..ratingInput.GetMax()) {
            addView(TextView(context).apply {
                textSize = 28f
                contentDescription = i.toString()
                setOnClickListener { setValue(i) }
            })
        }
        show()
    }

    fun getValue(): Int = value

    fun setValue(stars: Int) {
        value = stars
        show()
        listener?.invoke(stars)
    }

    fun setStarColor(color: Int) {
        for (i in 0 until childCount) (getChildAt(i) as TextView).setTextColor(color)
    }

    fun setOnRatingChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun show() {
        for (i in 0 until childCount) (getChildAt(i) as TextView).text = if (i < value) "★" else "☆"
    }
}
