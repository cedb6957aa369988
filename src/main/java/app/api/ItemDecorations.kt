/*
 * Holds a RecyclerView decoration that reserves space in getItemOffsets and paints that same space
 * in onDraw. Both methods must use the same top and between values, or the painted bands and the
 * gaps fall out of line.
 */
package app.api

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object ItemDecorations {
    /** Space of top pixels above the list's first row and between pixels under every row, drawn in color. */
    class SpacingDecoration(private val top: Int, private val between: Int, color: Int) : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply { this.color = color }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only adapter position 0 gets the top gap; a child that is being removed reports
            // NO_POSITION and gets none.
            outRect.top = if (parent.getChildAdapterPosition(view) == 0) top else 0
            outRect.bottom = between
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // Fills the band just above the first row: with top 16 and the child's top at 16,
                // it paints from 0 to 16. Other rows give an empty rectangle.
                c.drawRect(0f, (child.top - (if (parent.getChildAdapterPosition(child) == 0) top else 0)).toFloat(),
                    parent.width.toFloat(), child.top.toFloat(), paint)
                c.drawRect(0f, child.bottom.toFloat(), parent.width.toFloat(), (child.bottom + between).toFloat(), paint)
            }
        }
    }
}
