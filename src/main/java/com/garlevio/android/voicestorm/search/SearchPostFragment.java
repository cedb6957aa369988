/*
 * Lets the user search posts by typing: each text change longer than one character reschedules a
 * search for one second later, so only the last input in a burst is searched. The search runs
 * through the retained SearchPostTaskFragment, using managed or plain type-ahead depending on an
 * argument, and results return to onPostSearch through a callback created by method name. Tapping
 * a result fetches the full post, stores it in ContentCache and passes it to the target fragment,
 * which must implement PostChoiceListener.
 */
package com.garlevio.android.voicestorm.search;

import app.locale.ViewUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.EndlessScrollAdapter;

import api.CategoryApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.databinding.SearchPostBinding;
import app.databinding.SearchResultItemBinding;

/**
 * @see SearchPostTaskFragment
 */
public class SearchPostFragment extends HelperFragment implements EndlessScrollAdapter.ScrollListener {
    public static final String SEARCH_POST_TAG = SearchPostFragment.class.getName() + "FRAGMENT_TAG";

    private static final String BUNDLE_DO_MANAGED_POST_SEARCH = ".BUNDLE_DO_MANAGED_POST_SEARCH";

    static void invokeSearch(SearchPostFragment fragment, String query, Callback callback) {
        fragment.performSearch(query, callback);
    }

    /**
     * One instance is reused for every keystroke, so removeCallbacks with that instance cancels
     * any pending search before the next is posted. The query is turned into a string only when
     * the search runs.
     */
    private class SearchRunnable implements Runnable {
        Callback callback;
        CharSequence query;

        @Override
        public void run() {
            invokeSearch(SearchPostFragment.this, query.toString(), callback);
        }
    }

    /**
     * Implemented by the target fragment; the result click handler calls it with -1 as the index.
     */
    public interface PostChoiceListener {
        void onChoosePost(int i, DsApiPost post);
    }

    private class PostResultAdapter extends EndlessScrollAdapter {

        /**
         * Each search replaces the whole list through setResults.
         */
        List<DsApiTypeAheadResult> results = Collections.emptyList();

        PostResultAdapter() {
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public long getItemId(int position) {
            // Stable ids come from the hash of each result's string id, so RecyclerView can keep
            // rows matched across notifyDataSetChanged calls.
            return results.get(position).id.hashCode();
        }

        public void clearResults() {
            results.clear();
            notifyDataSetChanged();
        }

        public DsApiTypeAheadResult getResult(int position) {
            return results.get(position);
        }

        void setResults(List<DsApiTypeAheadResult> results) {
            this.results = results;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (holder instanceof PostResultViewHolder) {
                ((PostResultViewHolder) holder).bind(getResult(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PostResultViewHolder(SearchResultItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
        }

        class PostResultViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            SearchResultItemBinding binding;

            PostResultViewHolder(SearchResultItemBinding b) {
                super(b.getRoot());
                this.binding = b;
                binding.getRoot().setOnClickListener(this);
            }

            /**
             * Only the "Square80" image is used. Without it the image view is made INVISIBLE
             * rather than GONE, so it keeps its space and titles stay aligned.
             */
            public void bind(DsApiTypeAheadResult typeAheadResult) {
                binding.title.setText(typeAheadResult.name);
                if (typeAheadResult.images != null &&
                        typeAheadResult.images.get("Square80") != null) {
                    Glide.with(SearchPostFragment.this.getContext())
                            .load(typeAheadResult.images.get("Square80").url)
                            .into(binding.image);
                    binding.image.setVisibility(View.VISIBLE);
                } else {
                    binding.image.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time, and the full post is fetched by id before it
                // is handed on.
                final String postId = getResult(getAdapterPosition()).id;
                VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask(SearchPostFragment.this.getContext()) {
                    @Override
                    public DsApiResponse call() {
                        return CategoryApi.getPost(postId, 17, null);
                    }

                    @Override
                    protected void onSuccess() {
                        // The post is cached before the target is told, so the target can rely on
                        // ContentCache already holding it. A failed fetch does nothing.
                        ContentCache.storePost((DsApiPost) getResponse().result);
                        Fragment targetFrag = SearchPostFragment.this.getTargetFragment();
                        if (targetFrag instanceof PostChoiceListener) {
                            ((PostChoiceListener) targetFrag).onChoosePost(-1, (DsApiPost) getResponse().result);
                        }
                    }

                    @Override
                    protected void onFailure() {
                    }
                });
            }
        }
    }

    SearchPostBinding binding;
    SearchRunnable searchRunnable;
    PostResultAdapter resultAdapter;
    /**
     * Chooses searchPosts when true and searchTypeAhead when false; it is read from the arguments
     * in onCreateView and defaults to true.
     */
    boolean managedSearch;

    /**
     * Fails fast with IllegalArgumentException when the target cannot receive the chosen post.
     * Otherwise it sets the target with request code -1.
     */
    public static SearchPostFragment newInstanceForTarget(Fragment target) {
        if (!(target instanceof PostChoiceListener)) {
            throw new IllegalArgumentException(target + " must implement " + PostChoiceListener.class + " to " +
                    "properly get search result back.");
        }
        SearchPostFragment fragment = new SearchPostFragment();
        fragment.setTargetFragment(target, -1);
        return fragment;
    }

    /**
     * Nothing further is fetched when the list reaches its top or end.
     */
    @Override
    public void onScrolledToTop() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * @param target must implement {@link PostChoiceListener}
     */
    public static SearchPostFragment newInstance(Boolean managed, Fragment target) {
        SearchPostFragment fragment = newInstanceForTarget(target);
        fragment.setArguments(
                BundleBuilder.of()
                        .putBooleanValue(BUNDLE_DO_MANAGED_POST_SEARCH, managed)
                        .getBundle());
        return fragment;
    }

    /**
     * A non-empty error text shows the message and hides the list; an empty or null text hides the
     * message and shows the list. A spinner always hides the list: ("", true) shows only the
     * spinner, (null, false) only the list, ("No results", false) only the message.
     */
    protected void updateEmptyState(String errorText, boolean showSpinner) {
        boolean showList = false;
        if (!TextUtils.isEmpty(errorText)) {
            binding.emptyMessage.setText(errorText);
            binding.emptyMessage.setVisibility(View.VISIBLE);
        } else {
            showList = true;
            binding.emptyMessage.setText(null);
            binding.emptyMessage.setVisibility(View.GONE);
        }
        binding.progressBar.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
        if (showSpinner) {
            showList = false;
        }
        binding.resultList.setVisibility(showList ? View.VISIBLE : View.GONE);
    }

    private void performSearch(String query, Callback callback) {
        // Shows the spinner and hides the list until onPostSearch replaces this state.
        updateEmptyState("", true);
        if (managedSearch) {
            SearchPostTaskFragment.getInstance(getFragmentManager())
                    .searchPosts(query, callback);
        } else {
            SearchPostTaskFragment.getInstance(getFragmentManager())
                    .searchTypeAhead(query, callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A missing argument falls back to managed search.
        managedSearch = getArgs().getBoolean(BUNDLE_DO_MANAGED_POST_SEARCH, true);

        binding = SearchPostBinding.inflate(inflater, container, false);

        binding.resultList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
                        .setDefaultSize(10));

        resultAdapter = new PostResultAdapter();
        binding.resultList.setAdapter(resultAdapter);
        resultAdapter.setScrollListener(this);

        searchRunnable = new SearchRunnable();
        // The callback is bound by method name, so renaming onPostSearch or changing its
        // parameters breaks delivery of results.
        searchRunnable.callback = createCallback("onPostSearch");

        binding.searchInput.requestFocus();
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters are needed to search. Typing "ab" and then "abc" within a
                // second sends only "abc". Dropping back to one character cancels any pending
                // search and empties the list.
                if (s.length() > 1) {
                    // Searches once the input has been unchanged for a second
                    binding.getRoot().removeCallbacks(searchRunnable);
                    searchRunnable.query = s;
                    binding.getRoot()
                            .postDelayed(searchRunnable, 1000L);
                } else {
                    binding.getRoot().removeCallbacks(searchRunnable);
                    resultAdapter.clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        updateEmptyState(null, false);

        return binding.getRoot();
    }

    @CallbackKeep
    public void onPostSearch(final String query, ArrayList<DsApiTypeAheadResult> results) {
        updateEmptyState("", false);
        if (results != null && results.size() >= 1) {
            resultAdapter.setResults(results);
        } else {
            resultAdapter.clearResults();
            // The "no results" message appears only when the reply matches the current input, so a
            // stale reply for an older query just empties the list without a message.
            if (ViewUtils.areEqual(query,
                    binding.searchInput.getText().toString())) {
                updateEmptyState(getString(R.string.error_empty_search_results, query), false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keyboard is shown once the view exists; the input already took focus in
        // onCreateView.
        getHelperActivity().showKeyboard(binding.searchInput);
    }
}
