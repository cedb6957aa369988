/*
 * Click helper for RecyclerView rows. It registers itself with the RecyclerView as it is built,
 * gives each row a click listener as the row attaches, and turns each tap into the row's adapter
 * position for the listener.
 */
package util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Reports taps on a RecyclerView's rows, with the row's adapter position. */
public class RecyclerClickHelper implements RecyclerView.OnChildAttachStateChangeListener {
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Rows get their click listener only through this attach callback.
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    /** A new helper listening to recyclerView's rows. */
    public static RecyclerClickHelper from(RecyclerView recyclerView) {
        return new RecyclerClickHelper(recyclerView);
    }

    /**
     * Returns this so from(...) and this call can be chained.
     */
    public RecyclerClickHelper setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // This replaces any click listener already set on the row view.
        view.setOnClickListener(v -> {
            // The position is read at tap time, so it reflects rows moved since binding; taps are
            // ignored while it is NO_POSITION.
            int position = recyclerView.getChildAdapterPosition(v);
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(recyclerView, position, v);
            }
        });
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }
}
