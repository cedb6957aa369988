/*
 * Collects item ids and label strings into two parallel lists, then builds a modal ListPopupWindow
 * whose adapter shows the labels. A click dismisses the popup and reports the id and label found
 * at the clicked row. Items appear in the order they were added. The anchor and listener are read
 * when build runs, so set them first.
 */
package app.api;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/** A small popup menu of labelled items shown over an anchor view. */
public final class PopupMenuBuilder {
    private PopupMenuBuilder() {
    }

    public interface ItemClickListener {
        /** itemId as added, label its text, position its row. */
        void onPopupItemClick(int itemId, String label, View anchor, int position);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        /**
         * Kept in step with labels: addItem adds one entry to each, so index i of both lists
         * describes row i.
         */
        private final List<Integer> ids = new ArrayList<>();
        private final List<String> labels = new ArrayList<>();
        private View anchor;
        private ItemClickListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(int itemId, int labelRes) {
            ids.add(itemId);
            // The label resource is turned into text here, so the string is fixed when the item is
            // added.
            labels.add(context.getString(labelRes));
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setItemListener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** The popup; a click closes it and is handed to the listener. */
        public ListPopupWindow build() {
            ListPopupWindow popup = new ListPopupWindow(context);
            popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
            popup.setAnchorView(anchor);
            popup.setModal(true);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                popup.dismiss();
                if (listener != null) {
                    // The row position indexes both lists directly, because the adapter shows
                    // labels in list order.
                    listener.onPopupItemClick(ids.get(position), labels.get(position), anchor, position);
                }
            });
            return popup;
        }
    }
}
