/*
 * Shows a paged list of one broadcast's recipients that match this tab's filter, under a header
 * that compares their total with the member count. onCreateView either shows the cached list or
 * starts a fetch through a shared task fragment. Each response callback writes the result to
 * ContentCache and then calls showRecipients, which for the first page installs a
 * RecipientsAdapter that reads the list back from the cache. Reaching the end of the list calls
 * onLoadMore, which fetches the next page from recipientOffset and, on success, tells the adapter
 * which rows were inserted. The two request codes pick first-page or next-page handling in both
 * the fetch and the display step.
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

public class ViewedPostTabFragment extends HelperFragment {

    /**
     * Request codes that choose the next-page or first-page branch in fetchViewedPostRecipients
     * and showRecipients; they are also passed as retry arguments to handleApiErrors.
     */
    private static final int rcMoreViewedPostRecipients = 132216;
    private static final int rcViewedPostRecipients = 692216;

    private long broadcastId;
    private long memberCount;
    private FragmentRecipientListBinding binding;
    /**
     * Number of recipients requested per fetch, for both the first page and each later page.
     */
    private static int pageSize = 25;
    /**
     * Number of recipients already shown, used as the offset of the next page request. It is
     * static, so one value is shared by every instance of this class.
     */
    private static int recipientOffset;

    public ViewedPostTabFragment() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The broadcast id comes from the caller's arguments and falls back to 0. The member count
        // falls back to the value newInstance already stored in the field.
        broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
        memberCount = getArgs().getLong("com.garlevio.android.voicestorm.MemberCount", memberCount);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentRecipientListBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // We may have stale data, tell the helper fragment to fetch new data from the api
        if (ContentCache.isRecipientsStale(broadcastId, null, null,
                true, null)) {
            // The stale check, the cache reads and writes and the fetch all pass the same filter
            // arguments (true in the fourth slot), so they address one cached list.
            fetchViewedPostRecipients( rcViewedPostRecipients);
        // We have fresh data, show it
        } else {
            DsApiBroadcastRecipientList recipients = ContentCache.getBroadcastRecipients(
                    broadcastId, null, null, true, null);
            showRecipients(recipients, rcViewedPostRecipients);
        }
        return binding.getRoot();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // API data fetchers

    @CallbackKeep
    private void fetchViewedPostRecipients(int requestCode) {
        // A code that matches neither case fetches nothing. The first page always starts at offset
        // 0; a later page starts at recipientOffset, e.g. 25 after one full page. Each callback is
        // named by a string that must match a method below.
        switch (requestCode) {
            case rcViewedPostRecipients:
                BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                    .fetchManagerBroadcastRecipients(broadcastId, 0, pageSize, null, null, true, null,
                        createCallback("onViewedPostRecipients"));
                break;
            case rcMoreViewedPostRecipients:
                BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                    .fetchManagerBroadcastRecipients(broadcastId, recipientOffset, pageSize, null, null, true, null,
                        createCallback("onMoreViewedPostRecipients"));
                break;
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // API response callbacks

    @CallbackKeep
    private void onViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> r) {
        // We have fresh data, show it
        if (DsApiUtilities.isSuccess(r)) {
            // The list is cached before showRecipients runs because the new RecipientsAdapter
            // reads its data from ContentCache, not from this response.
            ContentCache.putBroadcastRecipients(broadcastId, null, null, true, null, r.result);

            showRecipients(r.result, rcViewedPostRecipients);

        // Something went wrong, show the error
        } else {
            // On failure, handleApiErrors gets a retry callback that reruns the first-page fetch
            // with the same request code.
            handleApiErrors(true, null, createCallback("fetchViewedPostRecipients").withArgs(rcViewedPostRecipients), r.error);
        }
    }

    @CallbackKeep
    private void onMoreViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> r) {
        // We have fresh data, show it
        if (DsApiUtilities.isSuccess(r)) {
            // Stored under the same cache arguments as the first page.
            ContentCache.putBroadcastRecipients(broadcastId, null, null, true, null, r.result);

            showRecipients(r.result, rcMoreViewedPostRecipients);

            // Something went wrong, show the error
        } else {
            // The progress view shown by onLoadMore must be hidden here, because showRecipients is
            // not reached on failure; a retry reruns the next-page fetch.
            binding.loadingView.setVisibility(View.GONE);
            handleApiErrors(true, null, createCallback("fetchViewedPostRecipients").withArgs(rcMoreViewedPostRecipients), r.error);
        }
    }

    private void showRecipients(DsApiBroadcastRecipientList recipients, int rc) {
        switch (rc) {
            case rcViewedPostRecipients:
                // After the first page the offset equals the number of recipients received, e.g.
                // 25 when a full page arrives.
                recipientOffset = recipients.recipients.size();
                binding.recyclerView.setAdapter(new RecipientsAdapter());
                break;
            case rcMoreViewedPostRecipients:
                // This hides the progress bar that onLoadMore showed when the next page succeeds.
                binding.loadingView.setVisibility(View.GONE);
                // New rows are reported starting at the old offset. With offset 25 and a page of
                // 25, positions 25 to 49 are inserted and the offset moves to 50. This relies on
                // the adapter set by the first-page branch.
                binding.recyclerView.getAdapter().notifyItemRangeInserted(recipientOffset, recipients.recipients.size());
                recipientOffset += recipients.recipients.size();
                break;
        }

    }

    public static ViewedPostTabFragment newInstance(Bundle args, long memberCount) {
        ViewedPostTabFragment f = new ViewedPostTabFragment();
        // Copies the caller's bundle so that adding the member count leaves the original
        // unchanged; a null bundle gives an empty one. The count is also set on the field, which
        // onCreate uses as its fallback.
        Bundle a = args == null ? new Bundle() : new Bundle(args);
        a.putLong("com.garlevio.android.voicestorm.MemberCount", memberCount);
        f.setArguments(a);
        f.memberCount = memberCount;
        return f;
    }

    /**
     * Adapter for the recipient rows. It serves as its own scroll listener, so reaching the end of
     * the list calls onLoadMore.
     */
    class RecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
        DsApiBroadcastRecipientList recipientList;
        public RecipientsAdapter() {
            super();
            // Reads the list from the cache, so it must only be built after the first page is
            // cached; both paths in onCreateView meet this.
            recipientList = ContentCache.getBroadcastRecipients(broadcastId, null, null, true, null);
            // The header puts the formatted total beside memberCount and picks the plural form by
            // the total cast to int.
            binding.headerText.setText(getString(R.string.broadcast_report_detail_viewedpost, ViewUtils.formatMembers(recipientList.total, memberCount), getResources().getQuantityString(R.plurals.member_views, (int) recipientList.total, ViewUtils.formatCount(recipientList.total))));
            setScrollListener(this);
        }

        @Override
        public int getItemCount() {
            // The row count comes from the list read when the adapter was built.
            return recipientList.recipients.size();
        }

        @Override
        public void onLoadMore() {
            // Shows the progress view, which onMoreViewedPostRecipients hides again on success
            // (through showRecipients) and on failure.
            binding.loadingView.setVisibility(View.VISIBLE);
            fetchViewedPostRecipients(rcMoreViewedPostRecipients);
        }

        @Override
        public void onScrolledToTop() {

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RecipientViewHolder vh = (RecipientViewHolder) holder;
            // A row is bound only when its entry is non-null.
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
             * Row binding; inside this holder it hides the fragment's own binding field of the
             * same name.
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
                // The listener captures this recipient, so it is replaced each time the row is
                // bound again.
                binding.rootLayout.setOnClickListener(v -> onRecipientClicked(recipient, v));
            }
        }
    }
}
