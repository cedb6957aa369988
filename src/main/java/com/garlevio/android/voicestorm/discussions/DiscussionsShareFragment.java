/*
 * Shows the users who have shared a discussion post, with a summary and a checkbox that opens the
 * share screen. onCreate takes the post from ContentCache by the id in the arguments. onCreateView
 * builds the list, wires the checkbox, requests page 0 and registers for post events. fetchUsers
 * runs each page request as a background job: a success goes to applyUsers, which replaces or
 * extends the list, and a failure goes to onResponse, which retries or shows an error. onLoadMore
 * asks for further pages, and a result from the share screen reloads the list from page 0.
 */
package com.garlevio.android.voicestorm.discussions;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.EndlessScrollAdapter;
import app.locale.ErrorMessages;
import util.RecyclerClickHelper;
import app.locale.ViewUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

import api.CategoryApi;
import config.SessionManager2;

import java.util.List;

public class DiscussionsShareFragment extends ProgressFragment implements ContentCache.PostObserver, EndlessScrollAdapter.ScrollListener {

  public static final String CLASS_NAME = "com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment";

  /**
   * The fragment requires this key, and it is also passed to the share screen together with the
   * reaction type.
   */
  private static final String ARG_POST_ID = "com.garlevio.android.voicestorm.PostId";
  private static final String ARG_REACTION_TYPE = "com.garlevio.android.voicestorm.ReactionType";
  /**
   * The result of the share screen is recognised by this code; APPEND and REFRESH tell applyUsers
   * and onResponse whether a page extends the list or replaces it.
   */
  private static final int REQUEST_SHARE = 11446;
  private static final int REQUEST_APPEND = 456;
  private static final int REQUEST_REFRESH = 789;
  private static final int PAGE_SIZE = 10;

  private DsApiPost post;
  /**
   * Page number for the next request, or -1 once the server reports no next page.
   */
  private int nextPage;
  /**
   * Raised on each refresh; every request keeps the value it started with so that older results
   * can be recognised.
   */
  private int listGeneration;
  private LikesListAdapter adapter;
  private AppCompatCheckBox shareCheckBox;


  public static DiscussionsShareFragment newInstance(Bundle args) {
    // onCreate reads the post id from these arguments, so creation fails at once if the key is
    // missing.
    if (!args.containsKey(ARG_POST_ID)) {
      throw new RuntimeException(CLASS_NAME + " args must have key " + ARG_POST_ID);
    }
    DiscussionsShareFragment frag = new DiscussionsShareFragment();
    frag.setArguments(args);
    return frag;
  }


  /**
   * Clears the loading state, stores the next page and hands the users to the adapter according to
   * the request code; any other code leaves the list unchanged.
   */
  private void applyUsers(List users, int next, int total, int requestCode) {
    updateState(null, false);
    // A next value of 3 is kept as 3, while 0 or a negative value becomes -1, which stops
    // onLoadMore.
    nextPage = next > 0 ? next : -1;

    switch (requestCode) {
      case REQUEST_APPEND:
        adapter.appendUsers(users, total);
        break;
      case REQUEST_REFRESH:
        adapter.setUsers(users, total);
        break;
    }
  }


  @CallbackKeep
  private void fetchUsers(final String postId, final Integer page, final Integer perPage, final int requestCode) {
    // A next page asked for before the list was reloaded is dropped.
    if (requestCode == REQUEST_REFRESH) listGeneration++;
    final int generation = listGeneration;
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {

      @Override
      public DsApiResponse call() {
        return CategoryApi.getPostUsersShared(postId, page, perPage);
      }

      @Override
      protected void onFailure() {
        // Failures skip the generation check and go to onResponse with the original request code,
        // which decides between a retry, a toast or an inline message.
        DiscussionsShareFragment.this.onResponse(getResponse(), requestCode, null);
      }


      @Override
      protected void onSuccess() {
        // An append started at generation 1 and finishing after a refresh has raised it to 2
        // returns here without touching the list.
        if (generation != listGeneration) return;
        DsApiPostUsersShared result = (DsApiPostUsersShared) getResponse().result;
        applyUsers(result.users, result.next, result.total, requestCode);
      }
    });
  }


  private void openShareActivity(DsApiEnums.ProviderReactionTypeEnum providerType, String postId) {
    Bundle args = BundleBuilder.of()
        .putString(ARG_POST_ID, postId)
        .putEnum(ARG_REACTION_TYPE, providerType)
        .getBundle();
    startActivityForResult(ActivityNavigator.createShareIntent(getContext(), args), REQUEST_SHARE);
  }


  private void onUserItemClick(RecyclerView rv, int position, View v) {
    // Position 0 opens nothing; only higher positions look up an item id as the user to open.
    if (position > 0) {
      long userId = rv.getAdapter().getItemId(position);
      ActivityNavigator.openUserProfile(getContext(), userId);
    }
  }


  private void onShareClick(View v) {
    // Resets the checkbox to the cached state so that the click itself does not toggle it; the
    // state changes only after the share screen returns.
    shareCheckBox.setChecked(post.isSharedByUser);
    openShareActivity(null, post.postId);
  }


  @Override
  public void onLoadMore() {
    // With nextPage at -1 or 0 no request is made, so the end of the list ends paging.
    if (nextPage > 0) {
      fetchUsers(post.postId, nextPage, PAGE_SIZE, REQUEST_APPEND);
    }
  }


  @Override
  public void onPostChanged(DsApiPost post) {}

  @Override
  public void onPostLoaded(DsApiPost post) {}

  @Override
  public void onResponse(DsApiResponse response, int requestCode, Object userData) {
    Context ctx = getContext();
    String retryMsg = ErrorMessages.getMessage(ctx, getString(R.string.error_msg_retry), response.error);
    String method = "fetchUsers";
    switch (requestCode) {
      case REQUEST_APPEND:
        // The retry reuses the current nextPage, which has not advanced because the failed page
        // was never applied.
        if (!handleApiErrors(false, null, createCallback(method).withArgs(post.postId, nextPage, PAGE_SIZE, REQUEST_APPEND), response.error)) {
          ViewUtils2.showToast(ctx, retryMsg);
        }
        break;
      case REQUEST_REFRESH:
        // A refresh retry starts again at page 0.
        if (!handleApiErrors(false, null, createCallback(method).withArgs(post.postId, 0, PAGE_SIZE, REQUEST_REFRESH), response.error)) {
          updateState(retryMsg, false);
        }
        break;
    }
  }


  @Override
  protected void onHidden() {
    super.onHidden();
    getHelperActivity().hideKeyboard(null);
  }


  // Handle posting callbacks
  @Override
  public void onPostEvent(DsApiPost post, int eventType, Object... args) {
    // Only event type 1 is handled: it replaces the held post, enables the checkbox and refreshes
    // the summary counts.
    switch (eventType) {
      case 1:
        this.post = post;
        shareCheckBox.setEnabled(true);
        adapter.setSummary((int)post.statistics.shareCount, post.userShareInfo.shareCount, post.userShareInfo.mostRecentShareDate);
        break;
    }
  }


  @Override
  public void onViewed() {}

  @Override
  public void onSurveyResults(DsApiPost post, DsApiSurveyResults results) {}


  @Override
  public void onScrolledToTop() {}


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // After sharing, the loading state is shown, the list is reloaded from page 0 and the checkbox
    // is updated from the post held at that moment.
    if (requestCode == REQUEST_SHARE) {
      SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
      updateState(getString(R.string.loading_wait), true);
      fetchUsers(post.postId, 0, PAGE_SIZE, REQUEST_REFRESH);
      updateShareState();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }


  /**
   * Checkbox state and label both follow isSharedByUser, switching between the share and unshare
   * texts.
   */
  private void updateShareState() {
    shareCheckBox.setChecked(post.isSharedByUser);
    shareCheckBox.setText(getString(post.isSharedByUser ? R.string.unshare_discussion : R.string.share_discussion));
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The post must already be in ContentCache, because later code dereferences post without a
    // null check.
    String postId = getArguments().getString(ARG_POST_ID);
    post = ContentCache.getPost(postId);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    setContentLayout(R.layout.fragment_discussion_share);
    // Pull to refresh is off; the list reloads only on creation and after a share result.
    swipeRefresh.setEnabled(false);

    View view = getRootView();

    adapter = new LikesListAdapter(SessionManager2.getInstance().getUserId(), getContext());
    // The summary is filled from the cached post before any page of users arrives.
    adapter.setSummary((int)post.statistics.shareCount, post.userShareInfo.shareCount, post.userShareInfo.mostRecentShareDate);
    RecyclerView rv = view.findViewById(R.id.rv_shares);
    RecyclerView.LayoutManager mgr = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    shareCheckBox = view.findViewById(R.id.cb_share);

    rv.setLayoutManager(mgr);
    rv.setAdapter(adapter);
    RecyclerClickHelper.from(rv).setOnItemClickListener((recyclerView, position, v) -> onUserItemClick(recyclerView, position, v));

    CompoundButtonCompat.setButtonTintList(shareCheckBox, ViewUtils2.getButtonTintList(getContext(), VoiceStormApp.instance.getAccentColor()));
    shareCheckBox.setOnClickListener(v -> onShareClick(v));
    shareCheckBox.setTextColor(VoiceStormApp.instance.getAccentColor());
    updateShareState();

    // The scroll listener is set before the first fetch so that onLoadMore can follow once the
    // first page is shown.
    adapter.setScrollListener(this);
    fetchUsers(post.postId, 0, PAGE_SIZE, REQUEST_REFRESH);
    ContentCache.getPostObservable(post.postId).registerObserver(this);
    updateState(getString(R.string.loading_wait), true);

    return view;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Matches the registration in onCreateView, so the fragment stops receiving post events when
    // its view is gone.
    ContentCache.getPostObservable(post.postId).unregisterObserver(this);
  }

}
