/*
 * Shows three dot images in a centered horizontal row. Once started, it tints one dot active every
 * repeatInterval milliseconds, moving left to right and wrapping to the first. A java.util.Timer
 * fires each step on a background thread, and the step is posted to the UI thread, where the
 * current and previous dot references change. start cancels any earlier task and reuses or creates
 * the timer; stop cancels both and drops the timer.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import res.DrawableIds

import java.util.Timer
import java.util.TimerTask

/**
 * View for animated multidot loading. Dots are highlighted one after another as they "repeat"
 */
class MultiDotLoadingView : LinearLayout {
    val repeatInterval = 200L

    private val dotCount = 3
    private var currentDot: ImageView? = null
    private var previousDot: ImageView? = null
    private var running: Boolean = false
    private val inactiveColor = Color.parseColor("#C5C9F9")
    private val activeColor = Color.parseColor("#636DF8")
    private var animationTask: TimerTask? = null
    private val dotLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    private var timer: Timer? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttribute: Int) : super(
        context,
        attrs,
        defStyleAttribute
    ) {
        init(context)
    }

    private fun addDots(context: Context, loadingCircles: Int) {
        var previousDot: ImageView? = null
        for (i in 1..loadingCircles) {
            val dot = ImageView(context)
            dot.adjustViewBounds = true
            dot.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.loadingDot))
            if (previousDot != null)
                // Every dot after the first gets 16 px of left padding, in raw pixels rather than
                // dp, to space it from its neighbour.
                dot.setPadding(16, 0, 0, 0)

            addView(dot, dotLayoutParams)
            previousDot = dot
        }
    }

    /**
     * Get the next dot in this container after the given parameter
     */
    private fun nextDot(dot: ImageView?): View? {
        // A null dot starts the cycle at child 0. With three dots, index 2 gives next = 3, which
        // equals childCount and so wraps back to child 0.
        if (dot == null)
            return this.getChildAt(0)
        val next = indexOfChild(dot) + 1
        if (next > this.childCount)
            return null
        return if (next == childCount)
            getChildAt(0)
        else
            getChildAt(next)
    }

    private fun init(context: Context) {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        addDots(context, dotCount)
    }

    private fun advanceDot() {
        // The cast throws when nextDot yields null, which happens when the layout has no children.
        currentDot = nextDot(currentDot) as ImageView
        // Only the dot lit on the previous step goes back to the inactive tint; after stop, the
        // last active dot keeps its active tint.
        previousDot?.drawable?.setTint(inactiveColor)
        (currentDot as ImageView).drawable.setTint(activeColor)
        previousDot = currentDot
        running = true
    }

    /**
     * Start animation
     */
    fun start() {
        animationTask?.let { it.cancel() }
        val task = object : TimerTask() {
            override fun run() {
                val view = this@MultiDotLoadingView
                // Views must not be touched from the timer thread, so each step is posted to the
                // UI thread.
                view.post {
                    view.advanceDot()
                    view.invalidate()
                }
            }
        }
        animationTask = task
        val activeTimer = timer ?: Timer().also { timer = it }
        // The zero delay lights the first dot at once, and each later step follows repeatInterval
        // milliseconds after it.
        activeTimer.schedule(task, 0, repeatInterval)
        running = true
    }

    /**
     * Stop animation and cancel updates
     */
    fun stop() {
        animationTask?.let {
            it.cancel()
        }
        // A cancelled Timer cannot schedule again, so it is dropped and the next start creates a
        // new one.
        timer?.cancel()
        timer = null
        running = false
    }
}
