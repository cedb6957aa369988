/*
 * Lists the posts the current user has shared, loading further pages as the list scrolls.
 * `onCreate` loads data unless the view model's cache is valid for this user, then observes posts
 * and errors. `onCreateView` sets up a SHARED `ShareAdapter` with this fragment as both scroll and
 * action listener. Reaching the end calls `loadMore`. React taps open the share screen with
 * request code 11446, whose result triggers a reload; other taps open the full post view.
 */
package com.garlevio.android.voicestorm.shares;

import sharing.SharedPostViewModel;
import share.ShareScheduleType;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.EndlessScrollAdapter;

import config.SessionManager2;

import java.util.List;

public class SharedPostFragment extends ProgressFragment implements EndlessScrollAdapter.ScrollListener, ShareAdapter.ShareActionListener {
  public static final String TAG = SharedPostFragment.class.getName() + ".TAG";
  private RecyclerView recyclerView;
  private SharedPostViewModel viewModel;
  private ShareAdapter adapter;
  /**
   * Read from the session in `onCreate` to check whether the view model's cache belongs to this
   * user.
   */
  private long userId;

  /**
   * Each delivery replaces the adapter's list and captions, redraws every row and hides the
   * loading state.
   */
  private void onSharedLoaded(List<DsApiPostComments> items) {
    adapter.setSharedItems(items);
    adapter.setCaptions(viewModel.getCaptions(items));
    adapter.notifyDataSetChanged();
    updateState(null, false);
  }

  /**
   * Reports the error through the base class and clears the loading state so the list is not left
   * spinning.
   */
  private void onSharedError(DsApiError error) {
    handleApiErrors(true, getString(R.string.api_load_error), null, error);
    updateState(null, false);
  }

  public static SharedPostFragment newInstance() {
    return new SharedPostFragment();
  }

  @Override
  public void onLoadMore() {
    viewModel.loadMore();
  }

  @Override
  public void onReactionClick(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
    Bundle arguments = BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
        .getBundle();
    Intent itIntent = ActivityNavigator.createShareIntent(getContext(), arguments);
    this.startActivityForResult(itIntent, 11446);
  }


  @Override
  public void onPostView(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
    Bundle extras = BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putString("com.garlevio.android.voicestorm.Title", ContentCache.getSearchTerm())
        .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
        .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
        .getBundle();

    ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.ViewPostFull, extras);
  }

  @Override
  public void onScheduledMore(DsApiScheduledShares shares) {

  }

  @Override
  public void onScheduledEdit(DsApiScheduledShares shares) {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands the share outcome to `SharePostV8Fragment`, then reloads with a loading message that
    // `onSharedLoaded` or `onSharedError` clears.
    if (requestCode == 11446) {
      SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
      updateState(getString(R.string.loading), true);
      viewModel.refresh();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SessionManager2 sessionManager = SessionManager2.get(getActivity());
    userId = sessionManager.session().getUserId();
    // The view model is scoped to this fragment, so a cached list for the same user is reused
    // instead of reloaded.
    viewModel = ViewModelProviders.of(this).get(SharedPostViewModel.class);
    if (!viewModel.isCacheValid(userId))
      viewModel.loadShared();

    viewModel.getSharedPosts().observe(this, this::onSharedLoaded);
    viewModel.getErrors().observe(this, this::onSharedError);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The grid layout is given a vertical linear layout manager, so rows appear in one column.
    setContentLayout(R.layout.recycler_grid);
    View view = getRootView();
    recyclerView = (RecyclerView) findInRoot(R.id.recycler_grid);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    adapter = new ShareAdapter(getContext(), ShareScheduleType.SHARED);
    adapter.setScrollListener(this);
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);

    // Pull-to-refresh is disabled, so data changes only through `loadMore` and reloads after
    // sharing.
    updateState(getString(R.string.loading), true);
    swipeRefresh.setEnabled(false);
    return view;
  }

  @Override
  public void onScrolledToTop() {
  }
}
