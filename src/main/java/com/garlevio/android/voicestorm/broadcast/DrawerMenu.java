/*
 * ArrayAdapter for a drawer list whose rows are strings, with a parallel itemIds list holding each
 * row's id: a string resource id, a custom link id, or -1 for a blank row. The adding methods that
 * record an id append it just before adding the row text, so an index into itemIds equals the
 * adapter position. getView uses a View cached under the row's id when there is one, otherwise the
 * adapter's default view. Section-title positions are kept in disabledPositions so they cannot be
 * selected. removeEntry shifts these positions to match.
 */
package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.android.voicestorm.R;
import android.content.Context;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garlevio.dsapi.v1.type.DsApiCustomLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.state.SurrogateSafeLengthFilter;

import app.databinding.LinkItemBinding;
import app.databinding.SectionHeaderBinding;
import app.databinding.TextHeaderBinding;

public class DrawerMenu extends ArrayAdapter {
    /**
     * Adapter positions (indices into itemIds) for which isEnabled reports false.
     */
    private Set disabledPositions = new HashSet();
    private List itemIds = new ArrayList();
    /**
     * Keyed by row id, not position; link ids are cast from long to int, so two ids equal after
     * the cast share one slot.
     */
    private SparseArray viewCache = new SparseArray();
    /**
     * Shared by every bound link's TextView, passing the length 25 to SurrogateSafeLengthFilter.
     */
    private InputFilter[] textFilters = {new SurrogateSafeLengthFilter(25)};

    // Ignored: entries are added one by one.
    @Override
    public void addAll(Collection collection) {
    }

    @Override
    public void addAll(Object[] strings) {
        addStrings((String[]) strings);
    }

    public DrawerMenu(Context context, int i) {
        super(context, i);
    }

    private void addLinkWithView(DsApiCustomLink dsApiCustomLink, View view) {
        this.viewCache.put((int) dsApiCustomLink.id, view);
        addLink(dsApiCustomLink);
    }

    public void addStringRes(int i) {
        this.itemIds.add(Integer.valueOf(i));
        addText(getContext().getString(i));
    }

    @Override
    public void add(Object obj) {
        addText((String) obj);
    }

    public void addLink(DsApiCustomLink dsApiCustomLink) {
        this.itemIds.add(Integer.valueOf((int) dsApiCustomLink.id));
        addText(dsApiCustomLink.name);
    }

    public void addText(String str) {
        super.add(str);
    }

    // Ignored: entries are added one by one.
    public void addStrings(String... strArr) {
    }

    public void addSectionTitle(int i) {
        SectionHeaderBinding e = SectionHeaderBinding.inflate(LayoutInflater.from(getContext()));
        e.titleText.setText(getContext().getString(i).toUpperCase());
        // The size before adding is the position the new title row will take; with three rows
        // already present, position 3 is disabled.
        this.disabledPositions.add(Integer.valueOf(this.itemIds.size()));
        addStringWithView(i, e.getRoot());
    }

    public void bindLink(DsApiCustomLink dsApiCustomLink, View view, TextView textView) {
        addLinkWithView(dsApiCustomLink, view);
        textView.setFilters(this.textFilters);
        String str = dsApiCustomLink.name;
        textView.setText(str);
        view.setTag(dsApiCustomLink);
    }

    public void addStringWithView(int i, View view) {
        this.viewCache.put(i, view);
        addStringRes(i);
    }

    @Override
    public long getItemId(int i) {
        // Maps a position to its recorded id; a row added through addText or add alone has no id,
        // so later positions would map to the wrong id.
        return (long) ((Integer) this.itemIds.get(i)).intValue();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A cached view is returned as is, ignoring the recycled view passed in; otherwise the
        // default view is built without reusing one.
        if (this.viewCache.get((int) getItemId(i)) != null) {
            view = (View) this.viewCache.get((int) getItemId(i));
        } else {
            view = super.getView(i, null, viewGroup);
        }
        // Blank items (id -1) get their own background.
        if (getItemId(i) == -1) {
            view.setBackgroundResource(R.drawable.drawer_blank_item_background);
        }
        return view;
    }

    public void addLinkItem(DsApiCustomLink dsApiCustomLink) {
        LinkItemBinding e = LinkItemBinding.inflate(LayoutInflater.from(getContext()));
        bindLink(dsApiCustomLink, e.getRoot(), e.linkText);
    }

    @Override
    public boolean isEnabled(int i) {
        return !this.disabledPositions.contains(Integer.valueOf(i));
    }

    public void addBlankItem() {
        // Id -1 makes getView give this row the blank background.
        this.itemIds.add(Integer.valueOf(-1));
        addText("");
    }

    public void addPlainHeader(int i) {
        TextHeaderBinding e = TextHeaderBinding.inflate(LayoutInflater.from(getContext()));
        e.headerText.setText(getContext().getString(i));
        addStringWithView(i, e.getRoot());
    }

    /**
     * Removes the id at the position and the first entry equal to the string resource. Both
     * must refer to the same row, or later ids no longer match their rows.
     */
    public void removeEntry(int stringRes, int position) {
        this.itemIds.remove(position);
        Set shifted = new HashSet();
        // Positions after the removed one move down by one and the removed position is dropped;
        // disabled {0, 4} with position 2 removed becomes {0, 3}.
        for (Object o : this.disabledPositions) {
            int p = ((Integer) o).intValue();
            if (p != position) {
                shifted.add(Integer.valueOf(p > position ? p - 1 : p));
            }
        }
        this.disabledPositions = shifted;
        setNotifyOnChange(true);
        // ArrayAdapter removes the first equal string, and with notify-on-change set it refreshes
        // the list.
        super.remove(getContext().getString(stringRes));
    }
}
