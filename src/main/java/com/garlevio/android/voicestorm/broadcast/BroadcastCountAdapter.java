/*
 * Backs a list of text resources, each shown as one row with an optional count label. addItem
 * wraps a resource id in a CountItem whose count starts at -1. getView inflates a row or reuses an
 * old one, sets the name text from that id, and shows the plural count label only when the count
 * is positive.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;

/**
 * Lists text resources, each with an optional count label.
 */
public class BroadcastCountAdapter extends ArrayAdapter {

    public BroadcastCountAdapter(Context context) {
        // The -1 stands in the resource slot of the base class, which getView never reads, because
        // getView inflates its own row layout.
        super(context, -1);
    }

    public void addItem(int group) {
        // New items start with a count of -1, which getView treats like zero, so the count label
        // stays hidden.
        super.add(new CountItem(group, -1));
    }

    @Override
    public CountItem getItem(int i) {
        return (CountItem) super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the text resource id itself, so two items with the same resource report
        // the same id.
        return getItem(i).itemId;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.lview_broadcast_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(i).itemId);
        TextView countLabel = convertView.findViewById(R.id.count);
        // A count of zero or below, including the -1 from addItem, hides the label with GONE so it
        // takes no space. A count of 3 picks the plural form for 3 and formats 3 into it.
        if (getItem(i).count > 0) {
            countLabel.setText(
                    getContext().getResources().getQuantityString(
                            R.plurals.broadcast_confirmation_count,
                            getItem(i).count,
                            getItem(i).count));
            countLabel.setVisibility(View.VISIBLE);
        } else {
            countLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class CountItem {
        int itemId;
        int count;

        CountItem(int itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }
    }
}
