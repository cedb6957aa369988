/*
 * Lets the user search the user directory and choose exactly one reporting manager for a
 * broadcast. Each edit to the search box calls searchUsers, and matches come back to
 * onManagedReportingManagerSearch, which loads them into a ReportingManagerAdapter. That adapter
 * keeps at most one row checked by unchecking the previous pick whenever a new one is tapped. Done
 * stores the pick's id in the shared params, caches the pick and moves on to
 * BroadcastSelectOrganizationFragment with the same params. The adapter saves its last pick and
 * row position alongside the base selection state, so the single-choice rule survives recreation.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import app.api.BundleBuilder;
import app.api.ContentCache;

import app.databinding.TypeAheadResultBinding;
import app.databinding.FragmentBroadcastSelectReportingManagerBinding;

import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectReportingManagerFragment extends HelperFragment implements SelectionAdapter.SelectionListener {
    ReportingManagerAdapter adapter;
    FragmentBroadcastSelectReportingManagerBinding binding;
    MenuItem doneItem;
    BroadcastComposeHelper.PostBroadcastParams params;
    public static final String FRAGMENT_TAG = BroadcastSelectReportingManagerFragment.class.getName() + "TAG";

    public static BroadcastSelectReportingManagerFragment newInstance (BroadcastComposeHelper.PostBroadcastParams params) {
        BroadcastSelectReportingManagerFragment fragment = new BroadcastSelectReportingManagerFragment();
        Bundle args = BundleBuilder.create().putParcelable (BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(params)).getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBeforeSelect(SelectionAdapter adapter, DsApiTypeAheadResult selection) {
        // Selection is never vetoed here; the single-choice rule is enforced by the view holder
        // instead.
        return true;
    }

    @CallbackKeep
    private void onManagedReportingManagerSearch (String query, List<DsApiTypeAheadResult> members) {
        // Results for text the user has since changed are ignored, so a slow reply cannot
        // overwrite newer matches.
        if (!ViewUtils.textEquals(query, binding.searchInput.getText().toString())) {
            return;
        }
        if (members != null && !members.isEmpty()) {
            adapter.setResults(members);
            return;
        }
        // Reached only for a null or empty list: old rows are cleared and a toast names the query.
        adapter.clearResults();
        if (ViewUtils.textEquals(query, binding.searchInput.getText().toString())) {
            ViewUtils2.showToast(getContext(), getString(R.string.search_no_results, query));
        }
    }

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the params stored by newInstance under sendBroadcastArgsKey.
        params = BroadcastComposeHelper.PostBroadcastParams.from((BroadcastComposeHelper.PostBroadcastParams) Parcels.unwrap(getArgs().getParcelable (BroadcastComposeHelper.sendBroadcastArgsKey)));
        adapter = new ReportingManagerAdapter(savedInstanceState);
        adapter.setListener(this);
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Uses action_done as both the item id and its title; onOptionsItemSelected matches on
        // that id.
        doneItem = menu.add(0, R.string.action_done, 1, R.string.action_done);
        doneItem.setShowAsAction(2);
        // Shown only when a manager is checked, which also guards the get(0) in
        // onOptionsItemSelected.
        doneItem.setVisible(adapter.getSelectedResultList().size() > 0);
        getHelperActivity().refreshMenuTint();
    }

    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBroadcastSelectReportingManagerBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.navbar_title_broadcasts_new_reportingManager);
        binding.searchInput.addTextChangedListener (new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged (CharSequence s, int start, int before, int count) {
                // Unlike recipient search, a single character is enough to start a lookup;
                // clearing the box empties the list.
                if (s.length() > 0) {
                    BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).searchUsers(s.toString(), createCallback("onManagedReportingManagerSearch"));
                    return;
                }
                adapter.clearResults();
            }
        });
        binding.resultsList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        binding.resultsList.setAdapter(adapter);
        return binding.getRoot();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.string.action_done) {
            return super.onOptionsItemSelected(item);
        }
        // Only the first checked row is used, and its id must be a decimal number string, since
        // Long.parseLong throws otherwise.
        this.params.selectedManagerId = Long.parseLong(this.adapter.getSelectedResultList().get(0).id);
        ContentCache.storeTypeAhead(this.adapter.getSelectedResultList().get(0));
        // The four animations are enter, exit, pop-enter and pop-exit. Adding to the back stack
        // lets Back return to this screen.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.frag_container, BroadcastSelectOrganizationFragment.newInstance(this.params)).addToBackStack(BroadcastSelectOrganizationFragment.TAG).commit();
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Guards the case where onCreate has not yet built the adapter.
        if (this.adapter != null) {
            this.adapter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResultToggled(SelectionAdapter adapter, DsApiTypeAheadResult selection, boolean isChecked) {
        // Only the Done visibility follows the selection; no summary text is shown on this screen.
        this.doneItem.setVisible(adapter.getSelectedResultList().size() > 0);
    }

    @Override
    public void onLimitReached(SelectionAdapter adapter) {
    }

    // Adapter that allows only a single manager to be checked at a time
    private class ReportingManagerAdapter extends SelectionAdapter {
        /**
         * The single row currently checked, or null; its id is used to uncheck it when another row
         * is picked.
         */
        DsApiTypeAheadResult selectedItem;
        /**
         * Adapter position of selectedItem, used to redraw that row after it is unchecked; reset
         * to 0 when nothing is selected.
         */
        int selectedPosition;

        /**
         * Row holder that adds single-choice bookkeeping before the base click handling.
         */
        class ReportingManagerViewHolder extends SelectionAdapter.SelectionViewHolder implements View.OnClickListener {
            ReportingManagerViewHolder(TypeAheadResultBinding binding) {
                super(binding);
            }

            public void onClick (View view) {
                // A box that is already checked means this click unchecks the row, so the
                // remembered pick is cleared.
                if (binding.checkBox.isChecked()) {
                    ReportingManagerAdapter.this.selectedItem = null;
                    ReportingManagerAdapter.this.selectedPosition = 0;
                }
                else {
                    if (ReportingManagerAdapter.this.selectedItem != null) {
                        // Unchecks the earlier pick and redraws its row. For example, with A
                        // checked at row 0, tapping B at row 3 unchecks A, refreshes row 0 and
                        // remembers B at position 3.
                        ReportingManagerAdapter.this.deselectById(ReportingManagerAdapter.this.selectedItem.id);
                        ReportingManagerAdapter.this.notifyItemChanged(ReportingManagerAdapter.this.selectedPosition);
                    }
                    ReportingManagerAdapter.this.selectedItem = result;
                    ReportingManagerAdapter.this.selectedPosition = getAdapterPosition();
                }
                // The base holder then handles this row's own click.
                super.onClick(view);
            }
        }

        public ReportingManagerAdapter(Bundle savedInstanceState) {
            super(savedInstanceState);
            if (savedInstanceState != null) {
                // Restores the keys written by saveState; with no saved bundle the fields keep
                // their defaults of null and 0.
                this.selectedItem = Parcels.unwrap(savedInstanceState.getParcelable("BUNDLE_LAST_SELECTED_ITEM"));
                this.selectedPosition = savedInstanceState.getInt("BUNDLE_LAST_SELECTED_ITEM_POS");
            }
        }

        /**
         * Single-choice rows are bound with the result at this position; other holders use the
         * base binding.
         */
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ReportingManagerViewHolder) {
                ((ReportingManagerViewHolder) holder).bindResult(getResult(position));
            }
            else {
                super.onBindViewHolder(holder, position);
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 2 gets the single-choice holder; every other type uses the base
            // adapter's holder.
            if (viewType == 2) {
                return new ReportingManagerViewHolder(TypeAheadResultBinding.inflate(LayoutInflater.from (parent.getContext()), parent, false));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void saveState(Bundle stateBundle) {
            // The base selection is saved first, then the last pick and its position under their
            // own keys.
            super.saveState(stateBundle);
            stateBundle.putParcelable("BUNDLE_LAST_SELECTED_ITEM", Parcels.wrap(this.selectedItem));
            stateBundle.putInt("BUNDLE_LAST_SELECTED_ITEM_POS", this.selectedPosition);
        }
    }
}
