package utils

import android.view.MotionEvent

/** Decides whether a touch still counts as a press. */
object TouchUtils {
    /** Rough touch slop in pixels, used to tell a press from a scroll. */
    private const val SLOP = 24f

    /**
     * true on ACTION_DOWN, false on ACTION_UP or ACTION_CANCEL and on a move that drifts more
     * than the slop from yAtActionDown (a scroll); null for other events, leaving the state as is.
     */
    @JvmStatic
    fun shouldResetPressedStateIfNeed(event: MotionEvent, yAtActionDown: Float): Boolean? =
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> false
            MotionEvent.ACTION_MOVE -> if (Math.abs(event.y - yAtActionDown) > SLOP) false else null
            else -> null
        }
}
