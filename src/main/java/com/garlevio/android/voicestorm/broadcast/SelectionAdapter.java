/*
 * RecyclerView adapter that shows type-ahead search results as rows with a check box for choosing
 * several of them. results holds the current matches; selectedResults holds the chosen ones
 * separately, so choices survive new searches and are saved and restored through a Bundle with
 * Parcels. When there are no results, a single message row shows filterText instead. A click on a
 * row goes through the listener: onBeforeSelect can veto, the selection limit triggers
 * onLimitReached, and onResultToggled reports each change. Results are matched by their id string
 * through ViewUtils.textEquals, not by object identity.
 */
package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.android.voicestorm.R;
import app.locale.ViewUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import app.api.EndlessScrollAdapter;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.databinding.TypeAheadMessageBinding;
import app.databinding.TypeAheadResultBinding;

public class SelectionAdapter extends EndlessScrollAdapter {
    /**
     * The bundle key is built from the class name, so saveState and the constructor use the same
     * key.
     */
    private static final String SELECTED_TYPE_AHEAD_KEY = (SelectionAdapter.class.getName() + ".SELECTED_TYPE_AHEAD");
    private CharSequence filterText;
    private SelectionListener listener;
    /**
     * -1 means no limit, since the selected list size is never -1 and onClick's equality check
     * never fires.
     */
    private int selectionLimit = -1;
    private List selectedResults;
    private List results;

    protected class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The bound result is kept so onClick knows which id to select or deselect.
         */
        protected TypeAheadResultBinding binding;
        protected DsApiTypeAheadResult result;

        SelectionViewHolder(TypeAheadResultBinding typeAheadResultBinding) {
            super(typeAheadResultBinding.getRoot());
            this.binding = typeAheadResultBinding;
        }

        public void bindResult(DsApiTypeAheadResult dsApiTypeAheadResult) {
            try {
                this.result = dsApiTypeAheadResult;
                // An empty name hides the name view; an empty email is passed as null.
                if (TextUtils.isEmpty(dsApiTypeAheadResult.name)) {
                    this.binding.userRow.nameText.setVisibility(View.GONE);
                } else {
                    this.binding.userRow.nameText.setVisibility(View.VISIBLE);
                    this.binding.userRow.setName(dsApiTypeAheadResult.name);
                }
                if (!TextUtils.isEmpty(dsApiTypeAheadResult.email)) {
                    this.binding.userRow.setEmail(dsApiTypeAheadResult.email);
                } else {
                    this.binding.userRow.setEmail(null);
                }
                // Groups show the group icon and no images; others clear the icon with 0 and show
                // their images.
                if (DsApiEnums.SearchRequestResponseType.Group == dsApiTypeAheadResult.getType()) {
                    this.binding.userRow.setIconResource(R.drawable.ic_group);
                    this.binding.userRow.setImages(null);
                } else {
                    this.binding.userRow.setIconResource(0);
                    this.binding.userRow.setImages(dsApiTypeAheadResult.images);
                }
                try {
                    // Numeric ids are used as they are; a non-numeric id falls back to the
                    // absolute value of its hash.
                    this.binding.userRow.setUserId(Long.valueOf(dsApiTypeAheadResult.id));
                } catch (NumberFormatException e) {
                    // Non-numeric ids fall back to their hash.
                    this.binding.userRow.setUserId(Math.abs(dsApiTypeAheadResult.id.hashCode()));
                }
                this.binding.userRow.getRoot().setPadding(0, 0, 0, 0);
                // The check box is reset from selectedResults on every bind, so a recycled row
                // shows the state of its new result.
                this.binding.checkBox.setChecked(SelectionAdapter.this.isSelected(dsApiTypeAheadResult));
                this.binding.getRoot().setOnClickListener(this);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.binding.getRoot().setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // A checked row is deselected by id. An unchecked row is selected only if there is no
            // listener or onBeforeSelect approves and the limit is not already reached. With a
            // limit of 3 and 3 selected, onLimitReached fires and the box stays unchecked.
            if (this.binding.checkBox.isChecked()) {
                SelectionAdapter.this.deselectById(this.result.id);
            } else if (SelectionAdapter.getListener(SelectionAdapter.this) == null || SelectionAdapter.getListener(SelectionAdapter.this).onBeforeSelect(SelectionAdapter.this, this.result)) {
                if (SelectionAdapter.getSelectedResults(SelectionAdapter.this).size() == SelectionAdapter.getSelectionLimit(SelectionAdapter.this)) {
                    if (SelectionAdapter.getListener(SelectionAdapter.this) != null) {
                        SelectionAdapter.getListener(SelectionAdapter.this).onLimitReached(SelectionAdapter.this);
                    }
                    return;
                }
                SelectionAdapter.this.selectResult(this.result);
            } else {
                return;
            }
            // The box is toggled only after the list has changed; a veto or the limit returns
            // first, leaving box and list in agreement.
            this.binding.checkBox.toggle();
        }
    }

    public SelectionAdapter(Bundle bundle) {
        if (bundle == null) {
            this.selectedResults = new ArrayList();
        } else {
            // Restores the list written by saveState; a null bundle starts empty.
            this.selectedResults = (List) Parcels.unwrap(bundle.getParcelable(SELECTED_TYPE_AHEAD_KEY));
        }
        this.results = new ArrayList();
        // Stable ids come from result id hash codes, with 0 for the message row.
        setHasStableIds(true);
    }

    /**
     * Static accessors that the inner view holder's onClick reads the adapter state through.
     */
    static SelectionListener getListener(SelectionAdapter selectionAdapter) {
        return selectionAdapter.listener;
    }

    static int getSelectionLimit(SelectionAdapter selectionAdapter) {
        return selectionAdapter.selectionLimit;
    }

    static List getSelectedResults(SelectionAdapter selectionAdapter) {
        return selectionAdapter.selectedResults;
    }

    private int resultCount() {
        return this.results.size();
    }

    /**
     * Removes only the first entry whose id matches and returns it, or null when none does.
     */
    public static DsApiTypeAheadResult removeResultById(List list, String str) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DsApiTypeAheadResult dsApiTypeAheadResult = (DsApiTypeAheadResult) it.next();
            if (ViewUtils.textEquals(dsApiTypeAheadResult.id, str)) {
                it.remove();
                return dsApiTypeAheadResult;
            }
        }
        return null;
    }

    public void setListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    public void setSelectionLimit(int i) {
        this.selectionLimit = i;
    }

    public void setResults(List list) {
        // Stores the caller's list itself, not a copy, so clearResults later empties that same
        // list.
        this.results = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int resultCount = resultCount();
        // With no results there is still one row: the message row.
        if (resultCount == 0) {
            return 1;
        }
        return resultCount;
    }

    @Override
    public long getItemId(int i) {
        if (resultCount() == 0) {
            return 0;
        }
        return (long) getResult(i).id.hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is the message row and type 2 is a result row; onCreateViewHolder inflates a
        // layout for each.
        if (this.results.size() == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void setScrollListener(EndlessScrollAdapter.ScrollListener scrollListener) {
        super.setScrollListener(scrollListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        if (viewHolder instanceof MessageViewHolder) {
            ((MessageViewHolder) viewHolder).bindMessage(this.filterText);
        } else if (viewHolder instanceof SelectionViewHolder) {
            ((SelectionViewHolder) viewHolder).bindResult(getResult(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new MessageViewHolder(TypeAheadMessageBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }
        return new SelectionViewHolder(TypeAheadResultBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public boolean selectResult(DsApiTypeAheadResult dsApiTypeAheadResult) {
        // Checks neither isSelected nor the limit; onClick makes those checks before calling. It
        // always returns true.
        this.selectedResults.add(dsApiTypeAheadResult);
        if (this.listener == null) {
            return true;
        }
        this.listener.onResultToggled(this, dsApiTypeAheadResult, true);
        return true;
    }

    public void clearResults() {
        this.results.clear();
        notifyDataSetChanged();
    }

    public DsApiTypeAheadResult getResult(int i) {
        if (resultCount() == 0) {
            // With no results, a new empty result is returned instead of indexing the list.
            return new DsApiTypeAheadResult();
        }
        return (DsApiTypeAheadResult) this.results.get(i);
    }

    public List<DsApiTypeAheadResult> getSelectedResultList() {
        // The live list is returned, so changes by the caller show up in isSelected and saveState.
        return this.selectedResults;
    }

    public boolean isSelected(DsApiTypeAheadResult dsApiTypeAheadResult) {
        for (DsApiTypeAheadResult dsApiTypeAheadResult2 : (List<DsApiTypeAheadResult>) this.selectedResults) {
            if (ViewUtils.textEquals(dsApiTypeAheadResult2.id, dsApiTypeAheadResult.id)) {
                return true;
            }
        }
        return false;
    }

    public void saveState(Bundle bundle) {
        bundle.putParcelable(SELECTED_TYPE_AHEAD_KEY, Parcels.wrap(this.selectedResults));
    }

    public void deselectById(String str) {
        // The listener hears of a deselection only when something was actually removed.
        DsApiTypeAheadResult removeResultById = removeResultById(this.selectedResults, str);
        if (removeResultById != null) {
            if (this.listener != null) {
                this.listener.onResultToggled(this, removeResultById, false);
            }
        }
    }

    public void setFilterText(CharSequence charSequence) {
        // Shown only on the message row and triggers no refresh, so the text changes when that row
        // is next bound.
        this.filterText = charSequence;
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        private TypeAheadMessageBinding binding;

        public MessageViewHolder(TypeAheadMessageBinding typeAheadMessageBinding) {
            super(typeAheadMessageBinding.getRoot());
            this.binding = typeAheadMessageBinding;
        }

        public void bindMessage(CharSequence charSequence) {
            this.binding.messageText.setText(charSequence);
        }
    }

	/**
	 * onBeforeSelect returning false vetoes a selection; onResultToggled reports true for a
	 * selection and false for a removal.
	 */
	public interface SelectionListener {
		void onLimitReached(SelectionAdapter selectionAdapter);

		boolean onBeforeSelect(SelectionAdapter selectionAdapter, DsApiTypeAheadResult dsApiTypeAheadResult);

		void onResultToggled(SelectionAdapter selectionAdapter, DsApiTypeAheadResult dsApiTypeAheadResult, boolean selected);
	}
}
