/*
 * Lists, page by page, the recipients of one broadcast that match this tab's filter, under a
 * header giving their total against the member count. On view creation the cached list is shown if
 * fresh; if not, a first-page fetch runs through the shared task fragment. Each successful
 * response is cached before showRecipients runs, and the first-page branch builds a
 * RecipientsAdapter that reads its list from the cache. When scrolling reaches the end, the
 * adapter asks for the next page from recipientOffset, and success reports the inserted range to
 * the adapter. The request codes keep first-page and next-page handling apart in both fetching and
 * display.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import app.locale.ViewUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;

import app.api.EndlessScrollAdapter;
import app.api.ContentCache;

import app.databinding.ItemRecipientBinding;
import databinding.FragmentRecipientListBinding;

public class ViewedTabFragment extends HelperFragment {

    /**
     * Request codes for the next-page and first-page branches in fetchViewedRecipients and
     * showRecipients; handleApiErrors receives them as retry arguments.
     */
    private static final int rcMoreViewedRecipients = 131522;
    private static final int rcViewedRecipients = 692295;

    private long broadcastId;
    private long memberCount;
    private FragmentRecipientListBinding binding;
    /**
     * Ten recipients are requested per fetch, in both the first-page and next-page calls.
     */
    private static int pageSize = 10;
    /**
     * Number of recipients shown so far, used as the offset of the next page request. It belongs
     * to each instance and is reset by each first-page display.
     */
    private int recipientOffset = 0;

    public ViewedTabFragment() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A missing broadcast id becomes 0. A missing member count keeps the value newInstance set
        // on the field.
        broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
        memberCount = getArgs().getLong("com.garlevio.android.voicestorm.MemberCount", memberCount);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentRecipientListBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // We may have stale data, tell the helper fragment to fetch new data from the api
        if (ContentCache.isRecipientsStale(broadcastId, true, null, null,
                null)) {
            // Every cache and fetch call here passes true in the second filter slot, so the stale
            // check, reads, writes and requests all refer to the same list.
            fetchViewedRecipients( rcViewedRecipients);
            // We have fresh data, show it
        } else {
            DsApiBroadcastRecipientList recipients = ContentCache.getBroadcastRecipients(
                    broadcastId, true, null, null, null);
            showRecipients(recipients, rcViewedRecipients);
        }
        return binding.getRoot();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // API data fetchers

    @CallbackKeep
    private void fetchViewedRecipients(int requestCode) {
        // Unknown codes do nothing. The first page always starts at 0; the next starts at
        // recipientOffset, e.g. 10 after one full page. Callbacks are looked up by these string
        // names, which must match the methods below.
        switch (requestCode) {
            case rcViewedRecipients:
            BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                    .fetchManagerBroadcastRecipients(broadcastId, 0, pageSize, true, null, null, null,
                            createCallback("onViewedRecipients"));
                break;
            case rcMoreViewedRecipients:
                BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                        .fetchManagerBroadcastRecipients(broadcastId, recipientOffset, pageSize, true, null, null, null,
                            createCallback("onMoreViewedRecipients"));
                break;
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // API response callbacks

    @CallbackKeep
    private void onViewedRecipients(DsApiResponse<DsApiBroadcastRecipientList> r) {
        // We have fresh data, show it
        if (DsApiUtilities.isSuccess(r)) {
            // Caching must come first, since the adapter built by showRecipients reads the list
            // from ContentCache.
            ContentCache.putBroadcastRecipients(broadcastId, true, null, null, null, r.result);

            showRecipients(r.result, rcViewedRecipients);

            // Something went wrong, show the error
        } else {
            // A failed first page hands handleApiErrors a retry callback that repeats the
            // first-page fetch.
            handleApiErrors(true, null, createCallback("fetchViewedRecipients").withArgs(rcViewedRecipients), r.error);
        }
    }

    @CallbackKeep
    private void onMoreViewedRecipients(DsApiResponse<DsApiBroadcastRecipientList> r) {
        // We have fresh data, show it
        if (DsApiUtilities.isSuccess(r)) {
            // Stored under the same cache arguments as the first page.
            ContentCache.putBroadcastRecipients(broadcastId, true, null, null, null, r.result);

            showRecipients(r.result, rcMoreViewedRecipients);

            // Something went wrong, show the error
        } else {
            // Failure skips showRecipients, so the progress view from onLoadMore is hidden here
            // before the next-page retry is offered.
            binding.loadingView.setVisibility(View.GONE);
            handleApiErrors(true, null, createCallback("fetchViewedRecipients").withArgs(rcMoreViewedRecipients), r.error);
        }
    }

    private void showRecipients(DsApiBroadcastRecipientList recipients, int rc) {
        switch (rc) {
            case rcViewedRecipients:
                // The offset becomes the first page's size, e.g. 10 for a full page.
                recipientOffset = recipients.recipients.size();
                binding.recyclerView.setAdapter(new RecipientsAdapter());
                break;
            case rcMoreViewedRecipients:
                // Hides the progress view that onLoadMore showed, now that the next page has
                // arrived.
                binding.loadingView.setVisibility(View.GONE);
                // Insertion starts at the old offset. With offset 10 and a page of 7, positions 10
                // to 16 are reported and the offset becomes 17. The adapter must already exist
                // from the first-page branch.
                binding.recyclerView.getAdapter().notifyItemRangeInserted(recipientOffset, recipients.recipients.size());
                recipientOffset += recipients.recipients.size();
                break;
        }

    }

    public static ViewedTabFragment newInstance(Bundle args, long memberCount) {
        ViewedTabFragment f = new ViewedTabFragment();
        // A copy of the caller's bundle, or a new one for null, takes the member count without
        // changing the caller's bundle; the field is also set directly for onCreate's fallback.
        Bundle fragmentArgs = args != null ? new Bundle(args) : new Bundle();
        fragmentArgs.putLong("com.garlevio.android.voicestorm.MemberCount", memberCount);
        f.setArguments(fragmentArgs);
        f.memberCount = memberCount;
        return f;
    }

    /**
     * Recipient adapter that listens to its own scrolling, so the end of the list triggers
     * onLoadMore.
     */
    class RecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener  {
        private DsApiBroadcastRecipientList recipientList;
        public RecipientsAdapter() {
            super();
            // Reading from the cache requires that the first page is already stored, which both
            // onCreateView paths ensure.
            recipientList = ContentCache.getBroadcastRecipients(broadcastId, true, null, null, null);
            // The header pairs the formatted total with memberCount and selects the plural string
            // by the total cast to int.
            binding.headerText.setText(getString(R.string.broadcast_report_detail_viewed, ViewUtils.formatMembers(recipientList.total, memberCount), getResources().getQuantityString(R.plurals.member_views, (int) recipientList.total, ViewUtils.formatCount(recipientList.total))));
            setScrollListener(this);
        }

        @Override
        public int getItemCount() {
            // Counts the rows in the list read at construction.
            return recipientList.recipients.size();
        }

        @Override
        public void onLoadMore() {
            // The progress view stays visible until onMoreViewedRecipients hides it, whether the
            // page succeeds or fails.
            binding.loadingView.setVisibility(View.VISIBLE);
            fetchViewedRecipients(rcMoreViewedRecipients);
        }

        @Override
        public void onScrolledToTop() {

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RecipientViewHolder vh = (RecipientViewHolder) holder;
            // Only non-null entries are bound to the row.
            DsApiBroadcastRecipient recipient = recipientList.recipients.get(position);
            if (null != recipient) {
                vh.bind(recipient);
            }
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        class RecipientViewHolder extends RecyclerView.ViewHolder {
            /**
             * Row binding; within this holder it hides the fragment's binding field of the same
             * name.
             */
            ItemRecipientBinding binding;

            RecipientViewHolder(ItemRecipientBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            private void onRecipientClicked(DsApiBroadcastRecipient recipient, View view) {
                // Opens the profile of the recipient's user, found by user id.
                ActivityNavigator.openUserProfile(getContext(), recipient.user.userId);
            }

            public void bind (DsApiBroadcastRecipient recipient) {
                binding.bindUser(recipient.user);
                binding.nameText.setText(DsApiUtilities.getUserDisplayName(getContext(), recipient.user));
                // A new listener capturing this recipient is set on each bind.
                binding.rootLayout.setOnClickListener(v -> onRecipientClicked(recipient, v));
            }
        }
    }
}
