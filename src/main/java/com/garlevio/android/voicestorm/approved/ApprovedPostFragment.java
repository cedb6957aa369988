/*
 * Shows approved shares for the session's user in a RecyclerView fed by ApprovedPostViewModel.
 * onCreate reads the user id, resets the view model and observes its post list and its errors.
 * onCreateView builds the adapter and shows a loading state until the first list or error arrives.
 * The adapter calls back here for reactions, post views and paging: a reaction opens the share
 * screen for a result, after which the list is reloaded; a post view opens the full-post screen;
 * onLoadMore asks the view model for the next page.
 */
package com.garlevio.android.voicestorm.approved;

import share.ShareScheduleType;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.shares.ShareAdapter;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.EndlessScrollAdapter;

import approved.ApprovedPostViewModel;

import config.SessionManager2;

import java.util.List;

/**
 * Shows the signed-in member's approved posts. Pages are loaded through endless scrolling.
 */
public class ApprovedPostFragment extends ProgressFragment implements ShareAdapter.ShareActionListener, EndlessScrollAdapter.ScrollListener {

    /**
     * Tag under which the hosting activity adds this fragment.
     */
    public final static String FRAGMENT_TAG = ApprovedPostFragment.class.getName() + ".TAG";
    private RecyclerView recyclerView;
    private ShareAdapter adapter;
    private long userId;
    private ApprovedPostViewModel viewModel;

    /**
     * Runs for each list the view model publishes; it clears the loading state and redraws the
     * whole list rather than a range.
     */
    private void showApprovedPosts(List approvedPosts) {
        updateState(null,false);
        adapter.setApprovedItems(approvedPosts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the loading state, then hands the error to the base class with a fixed message.
     */
    private void showLoadError(DsApiError error) {
        updateState(null, false);
        handleApiErrors(true, getString(R.string.error_could_not_load_approved_posts),null,error);
    }

    public static ApprovedPostFragment newInstance() {
        return new ApprovedPostFragment();
    }

    @Override
    public void onLoadMore() {
        // Paging uses the same user id captured in onCreate.
        viewModel.loadMore(userId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11446 is the request code that onReactionClick starts the share screen with. The share
        // helper handles the result, then loading is shown again and the view model reloads.
        if(requestCode == 11446) {
            SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
            updateState(getString(R.string.loading_posts_please_wait), true);
            viewModel.reload(userId);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The member is read once from the session. All loads, paging and reloads use it.
        userId = SessionManager2.get(getActivity()).getUserId();

        // The view model is scoped to this fragment; reset runs before the observers attach, and
        // both observers use the fragment as lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(ApprovedPostViewModel.class);
        viewModel.reset();
        viewModel.getApprovedPosts(userId).observe(this, this::showApprovedPosts);
        viewModel.getError().observe(this, this::showLoadError);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The content layout must be set before findInRoot, or the recycler view is not in the
        // root.
        setContentLayout(R.layout.agent_share_pending_fragment);
        View view = getRootView();
        recyclerView = (RecyclerView) findInRoot(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        adapter = new ShareAdapter(getContext(), ShareScheduleType.APPROVED);
        adapter.setListener(this);
        adapter.setScrollListener(this);
        recyclerView.setAdapter(adapter);

        updateState(getString(R.string.loading_posts_please_wait),true);
        // Pull-to-refresh is off, so the list reloads only after a share result.
        swipeRefresh.setEnabled(false);
        return(view);
    }

    @Override
    public void onReactionClick(String postId, DsApiEnums.ProviderReactionTypeEnum myReaction) {
        // The post id and current reaction go to the share screen; its result comes back to
        // onActivityResult under the same code.
        Bundle bundle = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId",postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", myReaction).getBundle();
        Intent intent = ActivityNavigator.createShareIntent(getContext(),bundle);
        startActivityForResult(intent, 11446);
    }

    @Override
    public void onPostView(String postId, DsApiEnums.ProviderReactionTypeEnum myReaction) {
        // The title comes from the content cache's search term, and native video playback is
        // flagged off.
        Bundle bundle = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Title", ContentCache.getSearchTerm())
                .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", myReaction).getBundle();
        ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.ViewPostFull,bundle);
    }

    /**
     * The edit, more and scroll-to-top callbacks do nothing for approved posts.
     */
    @Override
    public void onScheduledEdit(DsApiScheduledShares entry) {

    }

    @Override
    public void onScheduledMore(DsApiScheduledShares entry) {

    }

    @Override
    public void onScrolledToTop() {

    }


}
