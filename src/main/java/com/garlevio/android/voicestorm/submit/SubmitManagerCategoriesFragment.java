/*
 * Full-screen category picker for managers, backed by the activity-scoped CategoryViewModel and a
 * searchable PostCategoryAdapter. The adapter is created when the view exists; the list and the
 * search listeners are then wired to it. Typing filters on every change, the search action filters
 * again, and focus loss restores the full list. Send-back commits and then discards pending
 * changes, while Home only discards. Both then remove this fragment before delegating to the base
 * navigation.
 */
package com.garlevio.android.voicestorm.submit;

import com.garlevio.android.voicestorm.R;
import app.category.CategoryViewModel;

import adapters.AdapterConstants;
import adapters.PostCategoryAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.base.ManagerSubmitListFragment;

public class SubmitManagerCategoriesFragment extends ManagerSubmitListFragment {
    public static final String fragmentTag = (SubmitManagerCategoriesFragment.class.getName() + ".FRAGMENT_TAG");
    /**
     * Optional argument naming a section title to scroll to when the screen is hidden.
     */
    public static String categoryTitleKey = "KEY_CATEGORY_TITLE";
    private CategoryViewModel viewModel;
    private PostCategoryAdapter adapter;

    /**
     * The one-element array is a mutable holder, so the position listener can record the latest
     * position and the scroll listener can read it from its lambda.
     */
    private static void setPosition(int lastPos[], int position) {
        lastPos[0] = position;
    }

    private void onScrollStateChanged(int[] lastPosition, float progress, int state) {
        // Only scroll state 2 triggers a smooth scroll back to the last recorded position; other
        // states are ignored.
        if (state == 2) {
            binding.list.smoothScrollToPosition(lastPosition[0]);
        }
    }

    private void onClearClicked(View view) {
        // Clearing the text triggers afterTextChanged, which filters with an empty string; moving
        // focus away then fires the focus-lost branch, which hides this button.
        binding.searchInput.setText("");
        binding.focusTarget.requestFocus();
        getHelperActivity().hideKeyboard(null);
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.clearButton.setVisibility(View.VISIBLE);
            // Gaining focus clears any filter and shows the clear button; losing focus returns the
            // adapter to its full state.
            adapter.filter(null);
        } else {
            binding.clearButton.setVisibility(View.GONE);
            adapter.setState(AdapterConstants.AdapterState.FULL_STATE);
        }
    }

    /**
     * Only the search action is consumed; other editor actions return false so the default
     * handling still runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String filterText = binding.searchInput.getText().toString();
            adapter.filter(filterText);

            handled = true;
        }

        return handled;
    }

    public static SubmitManagerCategoriesFragment newInstance() {
        return new SubmitManagerCategoriesFragment();
    }

    private void setupList() {
        binding.focusTarget.setText(getContext().getString(R.string.select_categories_header));

        adapter.setState(AdapterConstants.AdapterState.FULL_STATE);
        // Scroll positions start at 0 until the adapter reports one.
        final int[] lastPosition = new int[1];
        adapter.setOnPositionListener(position -> setPosition(lastPosition, position));
        adapter.setOnScrollListener((progress, state) -> onScrollStateChanged(lastPosition, progress, state));

        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
    }

    private void setupListeners() {
        binding.clearButton.setOnClickListener(view -> onClearClicked(view));

        binding.searchInput.setOnFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(view, hasFocus));
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterText = s.toString();
                // Filters on every edit, including the empty text set by the clear button.
                adapter.filter(filterText);
            }
        });

        binding.searchInput.setOnEditorActionListener((view, actionId, event) -> onSearchAction(view, actionId, event));
    }

    @Override
    protected void onHidden() {
        super.onHidden();

        // Moving focus off the search field hides the clear button and resets the adapter to its
        // full state.
        binding.focusTarget.requestFocus();
        Bundle args = getArguments();
        String categoryTitle = args.getString(categoryTitleKey);
        // Scrolling happens only when the title argument is present.
        if (null != categoryTitle) {
            adapter.scrollToSection(categoryTitle);
            adapter.notifyDataSetChanged();
        }

        getHelperActivity().setTitle(R.string.select_categories_title);
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_categories_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(getActivity()).get(CategoryViewModel.class);
        // Running init here, before the view exists, prepares the shared view model before the
        // adapter that reads it is built.
        viewModel.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_back:
                // Home skips the commit and only discards pending changes.
                viewModel.commitChanges();
                // falls through: pending changes are discarded after committing
            case android.R.id.home:
                viewModel.discardChanges();
                onNavigateBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before setupList and setupListeners, which both use it.
        adapter = new PostCategoryAdapter(getContext(), viewModel);

        setupList();
        setupListeners();

        binding.searchInput.setHint(R.string.search_categories_hint);
    }

    @Override
    protected BaseSubmitFragment.MenuItemInfo getMenuItemInfo() {
        // Send-back is always enabled here, unlike the non-manager picker, which can require a
        // selection.
        return new BaseSubmitFragment.MenuItemInfo(R.id.send_back, true);
    }

    @Override
    public void onNavigateBack() {
        FragmentActivity activity = getActivity();
        // The fragment removes itself before the base class handles back navigation.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        super.onNavigateBack();
    }
}
