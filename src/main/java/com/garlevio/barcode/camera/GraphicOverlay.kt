/*
 * Holds a list of graphics and draws each one, in the order it was added, on every redraw; adding
 * or clearing graphics asks for a redraw through postInvalidate, which may be called off the UI
 * thread.
 */
package com.garlevio.barcode.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/** Draws hints (graphics) over the camera preview. */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** One drawing on the overlay. */
    abstract class Graphic(protected val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas)
    }

    /**
     * Later entries draw on top of earlier ones.
     */
    private val graphics = ArrayList<Graphic>()

    fun clear() {
        graphics.clear()
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        graphics.add(graphic)
        postInvalidate()
    }

    /**
     * Each graphic draws after the view's own content.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        graphics.forEach { it.draw(canvas) }
    }
}
