/*
 * Shows a list of Contact objects as checkable rows in a RecyclerView and reports selection
 * changes to a SelectionListener. Tapping a row toggles its check box, copies the new state into
 * that Contact's checked field and notifies the listener. selectAll and deselectContactById change
 * the same checked fields from outside and then refresh the affected rows. The adapter keeps the
 * list reference it was given, so check state lives in the shared Contact objects rather than in
 * the views. ItemSpacingDecoration reads each holder's last-item flag, set during bind, to leave
 * out the divider under the final row.
 */
package com.garlevio.android.voicestorm.contacts;

import app.locale.AvatarLoader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

import java.util.Iterator;
import java.util.List;

class ContactListAdapter extends RecyclerView.Adapter {

    /**
     * Stored exactly as passed in; getItemCount treats null as empty, but selectAll and
     * setAllSelected iterate it directly and so need it non-null.
     */
    private List contacts;
    private SelectionListener listener;

    public interface SelectionListener {
        void onContactChecked(Contact contact, boolean isChecked);

        void onAllChecked(List contacts, boolean isChecked);
    }

    public ContactListAdapter(List contacts, SelectionListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }

    private void notifyAllSelectionChanged(List contacts, boolean isSelectAllChecked) {
        if (this.listener != null) {
            this.listener.onAllChecked(contacts, isSelectAllChecked);
        }
    }


    private void notifyContactSelected(Contact contact, boolean isChecked) {
        if (listener != null) {
            listener.onContactChecked(contact, isChecked);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is not asked to bind anything
        // for it.
        return (contacts == null || contacts.isEmpty()) ? 0 : contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 0, the one type onCreateViewHolder inflates and the type both
        // decoration methods check before casting.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (context == null) {
            return null;
        }
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                View contactView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
                return new ContactItemHolder(contactView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (contacts != null && !contacts.isEmpty()) {
            ContactItemHolder contactItemHolder = (ContactItemHolder) holder;
            // The second argument flags the final row, for example position 4 in a five-item list,
            // so the decoration skips the divider below it.
            contactItemHolder.bind((Contact) contacts.get(position), position == contacts.size() - 1);
        }
    }

    /**
     * Holds one row's views and turns a tap anywhere on the row into a toggle of the contact at
     * the holder's current adapter position.
     */
    private class ContactItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView detailView;
        private CompoundButton checkBox;
        private ImageView avatarView;
        /**
         * Rewritten on every bind because holders are recycled across positions.
         */
        private boolean lastItem;

        public ContactItemHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                this.avatarView = (ImageView) itemView.findViewById(R.id.user_image);
                this.nameView = (TextView) itemView.findViewById(R.id.user_name);
                this.detailView = (TextView) itemView.findViewById(R.id.user_detail);
                this.checkBox = (CompoundButton) itemView.findViewById(R.id.user_check);
                // The whole row handles clicks, not the check box itself
                this.checkBox.setClickable(false);
                this.checkBox.setFocusable(false);
            }
        }

        public void bind(Contact contact, boolean lastItem) {
            this.lastItem = lastItem;
            // An empty name hides the name view so the row shows only the email line.
            if (!TextUtils.isEmpty(contact.name)) {
                this.nameView.setText(contact.name);
                this.nameView.setVisibility(View.VISIBLE);
            } else {
                this.nameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(contact.email)) {
                this.detailView.setText(contact.email);
            } else {
                // Cleared explicitly because a recycled holder may still show a previous contact's
                // email.
                this.detailView.setText("");
            }
            this.checkBox.setVisibility(View.VISIBLE);
            // The check state comes from the model, so a recycled row never keeps the box state of
            // the contact it showed before.
            this.checkBox.setChecked(contact.checked);
            AvatarLoader.loadAvatar(this.avatarView, contact.label, contact.id);
            this.itemView.setOnClickListener(this);
        }

        public boolean isLastItem() {
            return this.lastItem;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the row is being removed or the data is
            // changing; the range check drops such taps.
            int pos = getAdapterPosition();
            if (pos < 0 || pos >= ContactListAdapter.this.getContacts().size()) {
                return;
            }
            // The view is toggled first, then its state is written into the model and sent to the
            // listener, so the box, the Contact and the callback all carry the same value.
            this.checkBox.toggle();
            ((Contact)ContactListAdapter.this.getContacts().get(pos)).checked = this.checkBox.isChecked();
            ContactListAdapter.this.notifyContactSelected((Contact)ContactListAdapter.this.getContacts().get(pos), this.checkBox.isChecked());
        }
    }

    private List getContacts() {
        return this.contacts;
    }

    /**
     * Marks every contact and sends a single onAllChecked with the whole list instead of one
     * callback per contact; it does not refresh views, which selectAll does next.
     */
    private void setAllSelected(boolean selected) {
        Iterator iterator = this.contacts.iterator();
        while (iterator.hasNext()){
            Contact d = (Contact) iterator.next();
            d.checked = selected;
        }
        this.notifyAllSelectionChanged(this.contacts, selected);
    }

    /**
     * Clears only the first contact whose id matches, reports it to the listener with false and
     * returns true; returns false for a null or empty list or when no id matches.
     */
    public boolean deselectContactById(long userId) {
        if (this.contacts != null && this.contacts.size() > 0) {
            for(int i = 0; i < this.contacts.size(); ++i) {
                if (((Contact)this.contacts.get(i)).id == userId) {
                    this.notifyItemChanged(i);
                    ((Contact)this.contacts.get(i)).checked = false;
                    this.notifyContactSelected((Contact)this.contacts.get(i), false);
                    return true;
                }
            }
        }

        return false;
    }

    public void selectAll(boolean selectAll) {
        this.setAllSelected(selectAll);
        // Refreshes every row so each check box redraws from the updated checked fields.
        this.notifyItemRangeChanged(0, this.contacts.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    // Draws a divider of the given height and color below every item but the last
    static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * spacing is the divider height in pixels and color the fill color used to paint it.
         */
        private int spacing, color;

        public ItemSpacingDecoration(int spacing, int color) {
            this.spacing = spacing;
            this.color = color;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The Rect is reused across items, so it is reset first; otherwise a last row could
            // keep an offset left by an earlier row.
            outRect.setEmpty();
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            // The cast is valid because view type 0 is only ever created as a ContactItemHolder.
            if (viewHolder.getItemViewType() == 0 && !((ContactItemHolder)viewHolder).isLastItem()) {
                outRect.bottom = spacing;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final Paint dividerPaint = new Paint();
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerPaint.setColor(color);

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
                if (viewHolder.getItemViewType() == 0 && !((ContactItemHolder)viewHolder).isLastItem()) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // The divider fills the gap reserved in getItemOffsets: with a child bottom of
                    // 300, margin 0 and spacing 2 it covers y 300 to 302.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + spacing;

                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }
}
