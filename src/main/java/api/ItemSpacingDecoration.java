package api;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing between the items of a horizontal list, and at its two ends when edges are included. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private boolean includeEdge;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public ItemSpacingDecoration setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        outRect.left = position > 0 || includeEdge ? spacing : 0;
        outRect.right = position == last && includeEdge ? spacing : 0;
    }
}
