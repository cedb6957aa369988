/*
 * Reserves a gap of the given height under every row, and over the first row, then paints those
 * gaps in one colour. getItemOffsets and onDraw both read the same two flags, so the painted
 * rectangles fill exactly the space that was reserved. Both flags start false, so a new instance
 * reserves and draws nothing until a setter turns one on.
 */
package api;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A line of the given height and colour under each row of a list, and above its first row when asked. */
public class SpacedItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();
    private boolean showTop;
    private boolean showBottom;

    public SpacedItemDecoration(int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    /**
     * This is true only for adapter position 0, so the top line appears once, above the first row.
     */
    private boolean hasTop(View view, RecyclerView parent) {
        return showTop && parent.getChildAdapterPosition(view) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = hasTop(view, parent) ? height : 0;
        outRect.bottom = showBottom ? height : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are painted; for a first row whose top is at 100 with a
        // height of 4, the top line fills 96 to 100.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasTop(child, parent))
                c.drawRect(0, child.getTop() - height, parent.getWidth(), child.getTop(), paint);
            if (showBottom)
                c.drawRect(0, child.getBottom(), parent.getWidth(), child.getBottom() + height, paint);
        }
    }
}
