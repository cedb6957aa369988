package app.api;

import app.feed.category.ProgressViewHolder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more data when the last row is bound, and reports when the first row is bound.
 */
public abstract class EndlessScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public interface ScrollListener {
        void onLoadMore();
        void onScrolledToTop();
    }

    /**
     * Remembers the last row that triggered onLoadMore, so rebinding that row does not trigger it
     * again.
     */
    private int lastNotifiedPosition = 0;
    /**
     * Set when the first row is reported, until another row is bound, so rebinding the first row
     * alone (as a refresh of a one-row list does) does not report it again.
     */
    private boolean topNotified;
    private ScrollListener scrollListener;

    /**
     * Call this when the data is replaced. Otherwise a new list whose last position equals the old
     * one never triggers onLoadMore.
     */
    protected void resetPosition() {
        lastNotifiedPosition = 0;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows never trigger either callback.
        if (holder instanceof ProgressViewHolder) {
            return;
        }
        // With 20 items, binding position 19 fires once. After growing to 40, binding 39 fires
        // again. A one-item list never fires here, because its last position 0 equals the initial
        // value.
        if (position != 0) {
            topNotified = false;
        }
        if (position == getItemCount() - 1 && position != lastNotifiedPosition && scrollListener != null) {
            lastNotifiedPosition = position;
            scrollListener.onLoadMore();
        } else if (getItemCount() != 0 && position == 0 && scrollListener != null && !topNotified) {
            topNotified = true;
            scrollListener.onScrolledToTop();
        }
    }
}
