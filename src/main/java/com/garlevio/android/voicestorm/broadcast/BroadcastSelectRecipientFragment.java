/*
 * Lets the user search for broadcast recipients, check several of them and hand the result back to
 * the compose screen. onCreate unwraps the shared PostBroadcastParams and builds the
 * SelectionAdapter, restoring any saved selection, so it must run before the menu and view
 * callbacks that read the adapter. Typing in the search box calls fetchRecipients, whose reply
 * arrives in onManagedRecipientSearch through a named callback and fills the adapter. Each toggle
 * refreshes the recipients text and the Done item. Done copies the checked rows into params, and
 * the clear button empties them; both then return to the compose screen.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.ErrorMessages;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.SpannableBuilder;

import databinding.FragmentBroadcastSelectRecipientBinding;

import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectRecipientFragment extends HelperFragment implements View.OnClickListener, SelectionAdapter.SelectionListener {
    /**
     * Holds the search results and the checked set; recreated in onCreate from the saved state.
     */
    SelectionAdapter adapter;
    FragmentBroadcastSelectRecipientBinding binding;
    /**
     * Null until onCreateOptionsMenu runs; onResultToggled writes its visibility.
     */
    MenuItem doneItem;
    BroadcastComposeHelper.PostBroadcastParams params;
    /**
     * Reused for every redraw of the chosen-recipients text.
     */
    SpannableBuilder recipientFormatter;
    public static final String FRAGMENT_TAG = BroadcastSelectRecipientFragment.class.getName() + "TAG";

    /**
     * Arguments are stored under sendBroadcastArgsKey, the same key onCreate reads back, so both
     * must stay in step.
     */
    public static BroadcastSelectRecipientFragment newInstance (BroadcastComposeHelper.PostBroadcastParams params) {
        BroadcastSelectRecipientFragment fragment = new BroadcastSelectRecipientFragment();
        Bundle args = BundleBuilder.create().putParcelable (BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(params)).getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    @CallbackKeep
    private void fetchRecipients (final String query) {
        // The search is limited to the divisions already chosen in params, and findOrCreate reuses
        // the existing task fragment when there is one. The reply comes back through
        // onManagedRecipientSearch.
        BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).searchRecipients(params.divisionsIds, query, createCallback("onManagedRecipientSearch"));
    }

    @Override
    public boolean onBeforeSelect(SelectionAdapter adapter, DsApiTypeAheadResult selection) {
        // No check is made, so every row can be selected.
        return true;
    }

    @CallbackKeep
    private void onManagedRecipientSearch(String query, DsApiResponse<DsApiTypeAhead> response) {
        if (DsApiUtilities.isSuccess(response)) {
            // Replies for outdated text are dropped: if the user typed "ab" and then "abc", the
            // reply for "ab" no longer matches the box and changes nothing.
            if (!ViewUtils.textEquals(query, binding.searchInput.getText().toString())) {
                return;
            }
            // A null or empty list clears the old rows and shows a "no results" toast naming the
            // query.
            if (((response.result.results != null) && !response.result.results.isEmpty())) {
                adapter.setResults(response.result.results);
            }
            else {
                adapter.clearResults();
                if (ViewUtils.textEquals(query, binding.searchInput.getText().toString())) {
                    ViewUtils2.showToast(getContext(), getString(R.string.search_no_results, query));
                }
            }
        }
        else if (!handleApiErrors(false, null, createCallback("fetchRecipients").withArgs(query), response.error)) {
            ViewUtils2.showToast(getContext(), ErrorMessages.getMessage(getContext(), null, response.error));
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.clear_button) {
            // Drops every recipient, not just the ones checked here, before going back.
            params.clearRecipients();
            // Passes true here, whereas the Done path passes false.
            BroadcastComposeHelper.showComposeScreen(getHelperActivity(), true, params);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = BroadcastComposeHelper.PostBroadcastParams.from((BroadcastComposeHelper.PostBroadcastParams) Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey)));
        // Receiving the saved state lets the adapter bring back selections stored by
        // onSaveInstanceState after recreation.
        adapter = new SelectionAdapter(savedInstanceState);
        recipientFormatter = new SpannableBuilder();
        adapter.setListener(this);
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        doneItem = menu.add(0, R.string.done, 1, R.string.done);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
        doneItem.setShowAsAction(2);
        // Hidden while nothing is checked; a restored selection makes it visible at once.
        doneItem.setVisible(adapter.getSelectedResultList().size() > 0);
        getHelperActivity().refreshMenuTint();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentBroadcastSelectRecipientBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.navbar_title_broadcasts_new_selectRecipients);
        // Division names come from the cache; with none found, the line is hidden and its text
        // cleared.
        List divisions = ContentCache.mapDivisions(this.params.divisionsIds);
        if (divisions.size() > 0) {
            binding.divisionsText.setVisibility(View.VISIBLE);
            binding.divisionsText.setText(BroadcastComposeHelper.appendDivisionNames(getContext(), new SpannableBuilder(), divisions).build());
        }
        else {
            binding.divisionsText.setVisibility(View.GONE);
            binding.divisionsText.setText(null);
        }
        binding.recipientsText.setMovementMethod(new ScrollingMovementMethod());
        // A null list is passed at first, so the text is empty until the first toggle fills it.
        binding.recipientsText.setText(BroadcastComposeHelper.appendTypeAheadNames(getContext(), this.recipientFormatter, null).build());
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searching starts at two characters, e.g. "jo". A single character or an emptied
                // box only clears the list, and every later keystroke sends a new search.
                if (s.length() > 1) {
                    BroadcastSelectRecipientFragment.this.fetchRecipients(s.toString());
                }
                else {
                    adapter.clearResults();
                }
            }
        });
        binding.clearButton.setOnClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        binding.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.string.done) {
            // Clearing first makes params match the adapter's checked set exactly. Each pick is
            // also cached, presumably so the compose screen can show it.
            params.clearRecipients();
            for (DsApiTypeAheadResult item1 : (List<DsApiTypeAheadResult>) adapter.getSelectedResultList()) {
                params.addRecipient(item1);
                ContentCache.storeTypeAhead(item1);
            }
            BroadcastComposeHelper.showComposeScreen (getHelperActivity(), false, params);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // The adapter writes into the same bundle that onCreate later passes back to its
        // constructor.
        this.adapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResultToggled(SelectionAdapter adapter, DsApiTypeAheadResult selection, boolean isChecked) {
        // The whole text is rebuilt from the adapter's current checked list, so unchecking removes
        // a name too.
        binding.recipientsText.setText(BroadcastComposeHelper.appendTypeAheadNames(getContext(), this.recipientFormatter, adapter.getSelectedResultList()).build());
        this.doneItem.setVisible(adapter.getSelectedResultList().size() > 0);
    }

    /**
     * No limit handling; the callback is accepted and ignored.
     */
    @Override
    public void onLimitReached(SelectionAdapter adapter) {
    }
}
