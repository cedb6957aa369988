/*
 * Shows a vertical list of divisions that the user can toggle, keeps track of which division ids
 * are selected, and reports whether that selection differs from the one it started with. A
 * setDivisions call builds a DivisionsAdapter around a map of division id to division. Row clicks
 * edit that map in place, and each edit goes through notifySelectionChanged to the
 * SelectionChangedListener. The ids present when setDivisions ran are copied into selectedIds as
 * the baseline for change detection. Saved instance state carries the selection map, and the next
 * setDivisions call applies it in place of the user's divisions.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import databinding.DivisionItemBinding;

public class DivisionsView extends RecyclerView {

    private boolean requireUserSelection;
    private boolean allowMultipleDivisions;
    private boolean editMode;
    /**
     * Copy of the selected ids taken at setDivisions time, compared against the adapter's live
     * keys to tell whether the user changed anything. It is a separate HashSet, so later edits to
     * the adapter map leave it untouched.
     */
    private Set selectedIds;
    /**
     * Holds restored state until the next setDivisions call uses it and clears it. If that call
     * already ran, the restored selection waits until setDivisions runs again.
     */
    private DivisionsView.SavedState pendingState;
    private SelectionChangedListener selectionListener;

    public DivisionsView(Context context) {
        super(context);
        setupLayout();
    }

    public DivisionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setupLayout();
    }

    public DivisionsView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupLayout();
    }

    /**
     * Data binding entry point. It does nothing when hasDivisionsToShow is false or userDivisions
     * is null, so the view keeps whatever adapter it already had.
     */
    @BindingAdapter({"divisions", "userDivisions"})
    public static void setDivisions(@NonNull DivisionsView view, DsApiDivisions divisions, List<DsApiDivision> userDivisions) {
        if (DivisionsView.hasDivisionsToShow(divisions) && userDivisions != null) {
            view.setDivisions(divisions, userDivisions);
        }

    }

    /**
     * The user's current divisions become the initial selection. Hidden member divisions are
     * dropped from both lists, and top-level divisions (parentDivisionId 0) stay in the list only
     * if the user already belongs to one. Example: a user in divisions 7 (top level) and 12
     * (hidden) starts with selection {7}, and top-level entries stay in the list.
     */
    public void setDivisions(@NonNull DsApiDivisions divisions, @NonNull List<DsApiDivision> userDivisions) {
        this.requireUserSelection = divisions.requireUserDivisionSelection;
        this.allowMultipleDivisions = divisions.allowMultipleDivisions;
        boolean hasParents = false;
        userDivisions = filterDivisions(userDivisions, true);
        //setup key map to choose from divisions list
        Map<Long, DsApiDivision> map = new HashMap<>();
        for (DsApiDivision d : userDivisions) {
            map.put(d.divisionId, d);
            if (isTopLevel(d)) {
                hasParents = true;
            }
        }

        // hasParents decides whether top-level entries survive in the displayed list.
        final List<DsApiDivision> divisionList = filterDivisions(divisions.divisions, hasParents);

        //selected ids is used later for detecting change
        setSelectedIds(map.keySet());

        //if we were restored from instance state, use the adapter object
        if (pendingState != null) {
            // A restored map replaces the selection, but the baseline was already taken from the
            // user's divisions. A selection changed before a configuration change therefore still
            // reports as changed afterwards.
            if (pendingState.adapterState != null) {
                map = Parcels.unwrap(pendingState.adapterState);
            }
            pendingState = null;
        }

        setAdapter(new DivisionsAdapter(map, divisionList, true));
        // Reports the initial state at once, so the listener can flag an empty required selection
        // right away.
        notifySelectionChanged(map);
    }

    /**
     * Variant with no user divisions. It starts with nothing selected unless restored state
     * exists, allows any number of selections, never requires one, and shows the list unfiltered.
     */
    public void setDivisions(@NonNull List<DsApiDivision> divisionList) {
        this.requireUserSelection = false;
        this.allowMultipleDivisions = true;
        Map<Long, DsApiDivision> map = new HashMap<>();

        //selected ids is used later for detecting change
        setSelectedIds(map.keySet());

        //if we were restored from instance state, use the adapter object
        if (pendingState != null) {
            if (pendingState.adapterState != null) {
                map = Parcels.unwrap(pendingState.adapterState);
            }
            pendingState = null;
        }

        setAdapter(new DivisionsAdapter(map, divisionList, true));
        notifySelectionChanged(map);
    }

    private static boolean isTopLevel(DsApiDivision d) {
        return d.parentDivisionId == 0;
    }

    /**
     * Returns a new list and leaves the input untouched. A division is removed if it is hidden for
     * members, or if it is top level while topLevelEnabled is false.
     */
    private static List<DsApiDivision> filterDivisions(List<DsApiDivision> divisions, boolean topLevelEnabled) {
        List<DsApiDivision> filtered = new ArrayList<>(divisions);
        for (Iterator<DsApiDivision> iterator = filtered.iterator(); iterator.hasNext(); ) {
            DsApiDivision d = iterator.next();
            if (isTopLevel(d) && !topLevelEnabled) {
                iterator.remove();
            } else if (d.memberHidden) {
                iterator.remove();
            }
        }

        return filtered;
    }

    /**
     * Shared by every constructor. Edit mode starts on, so rows respond to clicks until
     * setEditMode(false).
     */
    private void setupLayout() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        llm.setAutoMeasureEnabled(true);
        setLayoutManager(llm);
        editMode = true;
    }

    private static boolean isUserSelectionRequired(DivisionsView target) {
        return target.requireUserSelection;
    }

    private static boolean isAllowMultiple(DivisionsView target) {
        return target.allowMultipleDivisions;
    }

    /**
     * True only for a non-null object whose showUserDivisionSelection flag is set and whose
     * divisions list is non-null and non-empty.
     */
    public static boolean hasDivisionsToShow(DsApiDivisions divisions) {
        return (divisions != null && divisions.showUserDivisionSelection) && (divisions.divisions != null && !divisions.divisions.isEmpty());
    }

    private static boolean isEditMode(DivisionsView target) {
        return target.editMode;
    }

    private static void dispatchSelectionChanged(DivisionsView target, Map selectedMap) {
        target.notifySelectionChanged(selectedMap);
    }

    private static boolean isMultiSelect(DivisionsAdapter adapter) {
        return adapter.multiSelect;
    }

    private static Map getSelectedMap(DivisionsAdapter adapter) {
        return adapter.selectedMap;
    }

    private static void refreshSelectionState(DivisionsAdapter adapter) {
        adapter.refreshVisibleHolders();
    }

    /**
     * Reports (changed, error), checked in this order. A required selection that is empty gives
     * false with a message, chosen by whether multiple divisions are allowed. More than one entry
     * in single-select mode gives false and no message. Otherwise changed is whether the current
     * keys differ from selectedIds. Example: baseline {3}, current {3, 5}, multiple allowed gives
     * true, null.
     */
    private void notifySelectionChanged(Map<Long, DsApiDivision> selectedMap) {
        if (selectionListener != null) {
            if (requireUserSelection && selectedMap.isEmpty()) {
                int messageRes = allowMultipleDivisions ? R.string.div_must_select : R.string.div_must_select_one;
                selectionListener.onSelectionChanged(false, getContext().getString(messageRes));
            } else if (!allowMultipleDivisions && 1 < selectedMap.size()) {
                selectionListener.onSelectionChanged(false, null);
            } else {
                selectionListener.onSelectionChanged(!selectedMap.keySet().equals(selectedIds), null);
            }
        } else {
            Log.d("DivisionsView", "onSelectionChanged: no onSelectionChangedListener");
        }
    }

    /**
     * A null listener is ignored, so binding null never clears an existing listener.
     */
    @BindingAdapter(value = {"selectionChangedListener"})
    public static void setSelectionCallback(@NonNull DivisionsView view, SelectionChangedListener listener) {
        if (listener != null) {
            view.setOnSelectionChangedListener(listener);
        }
    }

    /**
     * Returns null before any setDivisions call. The getters below cast the adapter directly and
     * need one to be set.
     */
    public List<DsApiDivision> getDivisions() {
        if (getAdapter() == null) {
            return null;
        }
        return ((DivisionsAdapter) getAdapter()).getDivisionItems();
    }

    /**
     * Order follows the displayed list, not the selection map. Selected ids that are not in that
     * list are left out.
     */
    public List<DsApiDivision> getOrderedSelectedDivisions() {
        return ((DivisionsAdapter) getAdapter()).getOrderedSelected();
    }

    public Collection<DsApiDivision> getSelectedDivisions() {
        return ((DivisionsAdapter) getAdapter()).getSelectedValues();
    }

    /**
     * Compares against the baseline from the last setDivisions or setSelectedIds call.
     */
    public boolean hasSelectionChanged() {
        return !((DivisionsAdapter) getAdapter()).getSelectedIds().equals(selectedIds);
    }

    /**
     * Marks every listed division as selected, replacing the selection map, and rebinds the rows.
     * The baseline and the listener are not touched.
     */
    public void refreshSelection() {
        Map<Long, DsApiDivision> selectedMap = new HashMap<>();
        List<DsApiDivision> divisionList = getDivisions();
        for (DsApiDivision d : divisionList) {
            selectedMap.put(d.divisionId, d);
        }
        ((DivisionsAdapter) getAdapter()).updateData(selectedMap, getDivisions());
    }

    /**
     * Sets the baseline for change detection. Passing null snapshots the adapter's current
     * selection instead, which needs an adapter already set. The ids are copied, so later edits do
     * not move the baseline.
     */
    public void setSelectedIds(Set ids) {
        //fall back to the adapter's current selection if no ids are given
        if (ids == null) {
            ids = ((DivisionsAdapter) getAdapter()).getSelectedIds();
        }
        selectedIds = new HashSet<>(ids);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof DivisionsView.SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            pendingState = (DivisionsView.SavedState) state;
            super.onRestoreInstanceState(pendingState.getSuperState());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        DivisionsView.SavedState ss = new DivisionsView.SavedState(super.onSaveInstanceState());
        if (getAdapter() != null)
            ss.adapterState = Parcels.wrap(getSelectedMap((DivisionsAdapter) getAdapter()));
        return ss;
    }

    /**
     * A call with the current value returns early. Otherwise all rows rebind so each binding picks
     * up the new flag, which also gates clicks.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnSelectionChangedListener(SelectionChangedListener onSelectionChangedListener) {
        this.selectionListener = onSelectionChangedListener;
    }

    /**
     * changed is false whenever errorMessage is non-null. A false with a null message means more
     * than one division is selected in single-select mode.
     */
    public interface SelectionChangedListener {

        void onSelectionChanged(boolean changed, String errorMessage);
    }

    /**
     * The adapter keeps the selection map it is given and mutates it on clicks. The view reads it
     * back through getSelectedMap.
     */
    private class DivisionsAdapter extends Adapter {
        private boolean multiSelect;
        private Map selectedMap;
        private List divisions;

        public DivisionsAdapter(Map selectedMap, List divisions, boolean multiSelect) {
            this.selectedMap = selectedMap;
            this.divisions = divisions;
            this.multiSelect = multiSelect;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            DivisionItemBinding binding = DivisionItemBinding.inflate(inflater, parent, false);
            return new DivisionsAdapter.DivisionViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int index) {
            DsApiDivision item = getDivisionAt(index);
            ((DivisionsAdapter.DivisionViewHolder) viewHolder).bind(item);
        }

        @Override
        public int getItemCount() {
            return getDivisionItems().size();
        }

        /**
         * Binding null clears the division and the selected flag, so a recycled row carries no
         * stale state.
         */
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder instanceof DivisionsAdapter.DivisionViewHolder) {
                ((DivisionsAdapter.DivisionViewHolder) holder).bind(null);
            }

            super.onViewRecycled(holder);
        }

        private List getDivisionItems() {
            return divisions;
        }

        public List getOrderedSelected() {
            List list = new ArrayList<>(this.selectedMap.size());
            Iterator iterator = this.divisions.iterator();

            while (iterator.hasNext()) {
                DsApiDivision division = (DsApiDivision) iterator.next();
                if (this.selectedMap.containsKey(division.divisionId)) {
                    list.add(division);
                }
            }

            return list;
        }

        public Collection<DsApiDivision> getSelectedValues() {
            return this.selectedMap.values();
        }

        public Set getSelectedIds() {
            return this.selectedMap.keySet();
        }

        void updateData(Map selectedMap, List divisions) {
            this.selectedMap = selectedMap;
            this.divisions = divisions;
            notifyDataSetChanged();
        }

        private DsApiDivision getDivisionAt(int index) {
            return (DsApiDivision) getDivisionItems().get(index);
        }

        /**
         * Only updates rows that are currently attached; rows off screen pick up the map state
         * when bind runs for them. This matters in single-select mode, where a click clears other
         * entries whose rows still show as selected.
         */
        private void refreshVisibleHolders() {
            for (int i = 0; i < getChildCount(); ++i) {
                View view = getChildAt(i);
                ViewHolder viewHolder = getChildViewHolder(view);
                if (viewHolder instanceof DivisionViewHolder) {
                    DivisionsAdapter.DivisionViewHolder divisionViewHolder = (DivisionsAdapter.DivisionViewHolder) viewHolder;
                    DsApiDivision item = divisionViewHolder.binding.getDivision();
                    boolean selected = item != null && selectedMap.containsKey(item.divisionId);
                    divisionViewHolder.binding.setSelected(selected);
                }
            }

        }

        /**
         * The click listener is attached only for a multi-select adapter, and both setDivisions
         * overloads create one.
         */
        private class DivisionViewHolder extends ViewHolder implements OnClickListener {
            DivisionItemBinding binding;

            public DivisionViewHolder(DivisionItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                if (isMultiSelect(DivisionsAdapter.this)) {
                    this.binding.getRoot().setOnClickListener(this);
                }
            }

            public void bind(DsApiDivision divisionItem) {
                this.binding.setDivision(divisionItem);
                boolean selected = divisionItem != null && getSelectedMap(DivisionsAdapter.this).containsKey(divisionItem.divisionId);
                this.binding.setSelected(selected);
                this.binding.setMultiSelect(Boolean.valueOf(isMultiSelect(DivisionsAdapter.this)));
                this.binding.setEditMode(isEditMode(DivisionsView.this));
            }

            /**
             * Ignored unless edit mode is on and the row's view tag holds a DsApiDivision. When
             * selection is required and the clicked row is the only selected one, it stays
             * selected. In single-select mode the map is cleared first, so clicking an unselected
             * row leaves just that row selected, and clicking the selected row leaves none.
             * Example: single-select with {4}, tap 9: the map is cleared, 9 is added, and visible
             * rows refresh so 4 shows unselected.
             */
            public void onClick(View view) {
                if (isMultiSelect(DivisionsAdapter.this) && isEditMode(DivisionsView.this)) {
                    Object tag = this.itemView.getTag();
                    if (tag instanceof DsApiDivision) {
                        DsApiDivision item = (DsApiDivision) itemView.getTag();
                        boolean selected = getSelectedMap(DivisionsAdapter.this).containsKey(item.divisionId);
                        if (DivisionsView.isUserSelectionRequired(DivisionsView.this) && selected && getSelectedMap(DivisionsAdapter.this).size() == 1) {
                            selected = true;
                        } else {
                            selected = !selected;
                            binding.setSelected(selected);
                        }

                        if (!DivisionsView.isAllowMultiple(DivisionsView.this)) {
                            getSelectedMap(DivisionsAdapter.this).clear();
                        }

                        if (!selected) {
                            getSelectedMap(DivisionsAdapter.this).remove(item.divisionId);
                        } else {
                            getSelectedMap(DivisionsAdapter.this).put(item.divisionId, item);
                        }

                        if (!DivisionsView.isAllowMultiple(DivisionsView.this)) {
                            refreshSelectionState(DivisionsAdapter.this);
                        }

                        dispatchSelectionChanged(getDivisionsView(), getSelectedMap(DivisionsAdapter.this));
                    }

                }
            }
        }

        final DivisionsView getDivisionsView() {
            return DivisionsView.this;
        }
    }

    /**
     * Writes its field after the superclass state, and the Parcel constructor reads in that same
     * order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator CREATOR = new Creator() {
            public DivisionsView.SavedState createFromParcel(Parcel in) {
                return new DivisionsView.SavedState(in);
            }

            public DivisionsView.SavedState[] newArray(int size) {
                return new DivisionsView.SavedState[size];
            }
        };
        Parcelable adapterState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel s) {
            super(s);
            // Passes this view's class loader so the wrapped Parceler object can be rebuilt.
            this.adapterState = s.readParcelable(DivisionsView.class.getClassLoader());
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(this.adapterState, flags);
        }
    }
}
