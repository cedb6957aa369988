/*
 * ItemTouchHelper callback for swipe-to-delete. Drag is turned off. A finished swipe passes the
 * row and its adapter position to the listener, which decides what to do with the row. While the
 * row slides left, a red strip with the delete text is drawn in the space it uncovers.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Swipes rows away to delete them: a red strip with the delete text shows under the row as it moves. */
public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public interface Listener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final Listener listener;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String deleteText = "";

    public SwipeDeleteCallback(int dragDirs, int swipeDirs, Listener listener, Context context) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        // The strip's red; the text is white, right-aligned, 16 sp scaled with the user's font
        // size.
        background.setColor(Color.rgb(211, 47, 47));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.RIGHT);
        text.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDeleteText(String deleteText) {
        this.deleteText = deleteText;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Drags never reorder rows.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter still holds the row; the listener must remove it or restore it.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        // Only leftward movement (negative dX) draws the strip; a rightward swipe shows nothing
        // behind the row.
        if (dX < 0) {
            // The strip runs from the row's right edge to where the row has moved, so it widens as
            // the swipe goes on.
            c.drawRect(item.getRight() + dX, item.getTop(), item.getRight(), item.getBottom(), background);
            // The text ends one text-size in from the right edge; its baseline is half a text-size
            // below the row's centre, so with top 100, bottom 200 and size 48 it sits at 174.
            c.drawText(deleteText, item.getRight() - text.getTextSize(), (item.getTop() + item.getBottom() + text.getTextSize()) / 2, text);
        }
        // The superclass moves the row itself by dX.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
