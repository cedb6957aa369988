/*
 * Lists the users who liked a post, or a comment when a comment id is passed, above a like toggle
 * for the current user. onCreate reads the ids from the arguments and takes the post from
 * ContentCache. onCreateView then builds the list, wires the toggle, registers as post observer
 * and starts the first-page fetch. Fetches run as DsApiTask jobs: success goes to
 * handleUsersResult, and failure to onResponse, where handleApiErrors gets a retry callback. A
 * toggle disables the button and queues a SetPostLikedTask tagged TAG; post event 0 re-enables it
 * and adds or removes the current user in the list. onStop cancels any jobs with that tag.
 */
package com.garlevio.android.voicestorm.discussions;

import tasks.SetPostLikedTask;

import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.EndlessScrollAdapter;
import app.databinding.MentionItemBinding;
import app.locale.ErrorMessages;
import util.RecyclerClickHelper;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import widgets.PlaceholderTextBuilder;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import api.CategoryApi;
import config.SessionManager2;

import com.birbit.android.jobqueue.TagConstraint;

import java.util.ArrayList;
import java.util.List;

public class ViewDiscussionsLikeFragment extends ProgressFragment implements EndlessScrollAdapter.ScrollListener,
    ContentCache.PostObserver {
  /**
   * Also the job tag that onStop cancels by.
   */
  public static final String TAG = ViewDiscussionsLikeFragment.class.getName();
  /**
   * Argument key for the initial visibility of the like button's parent row; View.VISIBLE when
   * absent.
   */
  public static final String LIKE_BTN_VISIBILITY_ARG = ViewDiscussionsLikeFragment.class.getName() + ".BUNDLE_USER_LIKE_BTN_VISIBILITY";
  DsApiPost mPost;
  LikeUsersAdapter mUsersAdapter;
  long mUserCommentId;
  /**
   * Both comment ids come from arguments and are 0 when missing, which makes fetchUsers fall back
   * to the post's likes.
   */
  long mCurrentCommentId;
  CompoundButton mLike;
  int mLikeButtonVisibility = View.VISIBLE;

  /**
   * The progress state is cleared first. Method id 654894 appends a page, 216546 replaces the list
   * and then may auto-like, and any other id only clears the progress.
   */
  private void handleUsersResult(List<DsApiUserOverview> users, DsApiCursors cursors, int apiMethodId) {
    updateState(null, false);
    switch (apiMethodId) {
      case 654894: // next page
        mUsersAdapter.appendUsers(users, cursors);
        break;

      case 216546: // first page
        mUsersAdapter.setUsers(users, cursors);
        maybeAutoLike();
        break;
    }
  }

  @CallbackKeep
  private void fetchUsers(final Long beforeCursor, final Long afterCursor, final int apiMethodId) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask(getContext()) {
      @Override
      public DsApiResponse<DsApiContinuableUserOverview> call() {
        if (mPost != null && mUserCommentId > 0 && mCurrentCommentId > 0)
          return CategoryApi.getLikesPage(mPost.postId, mCurrentCommentId, 10, beforeCursor, afterCursor);
        else if (mPost != null && mCurrentCommentId > 0)
          return CategoryApi.getLikesPage(mPost.postId, mCurrentCommentId, 10, beforeCursor, afterCursor);
        else if (mPost != null)
          return CategoryApi.getLikesFirstPage(mPost.postId, 10, beforeCursor, afterCursor);
        else
          return null;
      }

      @Override
      protected void onFailure() {
        // Failures reuse the same method id, so onResponse picks the retry for the page that
        // failed.
        onResponse(getResponse(), apiMethodId, null);
      }

      @Override
      protected void onSuccess() {
        handleUsersResult(((DsApiContinuableUserOverview) getResponse().result).users, ((DsApiContinuableUserOverview) getResponse().result).cursors, apiMethodId);
      }
    });
  }

  /**
   * Needs mPost to be non-null; the label shows the action a click would take.
   */
  private void updateLikeButton() {
    mLike.setChecked(mPost.isLikedByUser);
    mLike.setText(getString(mPost.isLikedByUser ? R.string.information_item_view_unlike_label : R.string.information_item_view_like_label));
  }

  private void onLikeClicked(View view) {
    // The button stays disabled until post event 0 re-enables it. The task sends the opposite of
    // the current liked state under method id 4854 and tag TAG.
    mLike.setEnabled(false);
    VoiceStormApp.instance.getJobManager().addJobInBackground(new SetPostLikedTask(getContext(), 4854, mPost.postId, !mPost.isLikedByUser, TAG));
  }

  public static ViewDiscussionsLikeFragment newInstance(Bundle args) {
    // Fails fast with a RuntimeException when the post id argument is missing.
    if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
      throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
    }
    ViewDiscussionsLikeFragment mentionsLikeFragment = new ViewDiscussionsLikeFragment();
    mentionsLikeFragment.setArguments(args);
    return mentionsLikeFragment;
  }

  private void maybeAutoLike() {
    // like automatically when the arguments ask for it
    boolean doLikePost = getArgs().getBoolean("com.garlevio.android.voicestorm.DoLikePost", false);
    // performClick goes through onLikeClicked, so an auto-like takes the same path as a tap. It
    // runs only after a first page and only when the post is not yet liked.
    if (doLikePost && mPost != null && !mPost.isLikedByUser) {
      mLike.performClick();
    }
  }

  /**
   * Sets the visibility on the button's parent, so the whole row around it is shown or hidden.
   */
  public void setLikeButtonVisibility(int visibility) {
    ((View)mLike.getParent()).setVisibility(visibility);
  }

  @Override
  public void onViewed() {

  }

  @Override
  public void onScrolledToTop() {

  }

  @Override
  public void onLoadMore() {
    // An afterId of 0 means there is no further page, so loading stops. setUsers replaces the
    // whole cursor object, while appendUsers only updates afterId.
    long afterId = mUsersAdapter.cursors.afterId;
    if (afterId > 0) {
      fetchUsers(null, afterId, 654894);
    }
  }

  /**
   * Holds user ids only; overviews are stored in ContentCache and looked up at bind. When the list
   * is empty, hasPlaceholder swaps it for a single row of view type 0 with id -2.
   */
  private class LikeUsersAdapter extends EndlessScrollAdapter {
    List<Long> users = new ArrayList<>();
    DsApiCursors cursors = new DsApiCursors();
    private boolean hasPlaceholder;

    LikeUsersAdapter() {
      setHasStableIds(true);
    }

    @Override
    public int getItemCount() { return hasPlaceholder ? 1 : users.size(); }

    @Override
    public long getItemId(int position) {
      // Stable ids are the user ids, which lets RecyclerView keep rows matched across changes; the
      // placeholder row uses -2.
      return hasPlaceholder ? -2L : users.get(position);
    }

    @Override
    public int getItemViewType(int position) {
      return hasPlaceholder && position == 0 ? 0 : 5;
    }

    /**
     * After an add the list is never empty, so a placeholder shown before is removed first. On an
     * empty list, row 0 is removed and the new user is inserted at 0. No duplicate check is made,
     * so an id already present is added again.
     */
    void addUser(DsApiUserOverview overview) {
      users.add(ContentCache.storeUserOverview(overview));
      boolean empty = hasPlaceholder;
      hasPlaceholder = users.size() == 0;
      if (empty != hasPlaceholder) {
        notifyItemRemoved(0);
      }
      notifyItemInserted(users.size() - 1);
    }

    void appendUsers(List<DsApiUserOverview> list, DsApiCursors cursors) {
      this.users.addAll(ContentCache.storeOverviews(list));
      hasPlaceholder = users.size() == 0;
      this.cursors.afterId = cursors.afterId;
      // The range starts at the old size: with 10 users and 5 new ones, rows 10 to 14 are
      // inserted.
      notifyItemRangeInserted(users.size() - list.size(), list.size());
    }

    /**
     * Only the first matching id is removed; an id not in the list changes nothing. Removing the
     * last user brings back the placeholder row at position 0.
     */
    void removeUser(long userId) {
      for (int i = 0; i < users.size(); i++) {
        if (users.get(i) == userId) {
          users.remove(i);
          hasPlaceholder = users.size() == 0;
          notifyItemRemoved(i);
          if (hasPlaceholder) {
            // the placeholder row takes the place of the last user
            notifyItemInserted(0);
          }
          return;
        }
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      if (holder instanceof UserViewHolder) {
        ((UserViewHolder)holder).bindUser(ContentCache.getUserOverview(users.get(position)));
      } else if (holder instanceof PlaceholderViewHolder) {
        ((PlaceholderViewHolder)holder).bindText();
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Every view type other than 0 gets a user row.
      if (viewType != 0)
        return new UserViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()),
            R.layout.item_user, parent, false));
      else
        return new PlaceholderViewHolder(new PlaceholderTextBuilder(getContext()).build());
    }

    /**
     * Replaces the ids and the cursors wholesale, so the whole list is redrawn.
     */
    void setUsers(List<DsApiUserOverview> data, DsApiCursors cursors) {
      users = ContentCache.storeOverviews(data);
      hasPlaceholder = users.size() == 0;
      this.cursors = cursors;
      this.notifyDataSetChanged();
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
      MentionItemBinding binding;

      public UserViewHolder(MentionItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }

      public void bindUser(DsApiUserOverview overview) {
        binding.setName(DsApiUtilities.getUserDisplayName(getContext(), overview));
        binding.setImages(overview.profilePictureImages);
        binding.setUserId(overview.userId);
      }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
      private TextView textView;

      public PlaceholderViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_vs_warm_grey_80));
        // Same look as the comments empty row: 12sp, warm grey, 20dp left and 18dp top padding.
        textView.setPadding(ViewUtils.dpToPx(getContext(), 20), ViewUtils.dpToPx(getContext(), 18), 0, 0);
      }

      public void bindText() {
        textView.setText(getContext().getString(R.string.discussion_likes_empty));
      }
    }
  }

  @Override
  public void onPostLoaded(DsApiPost post) {

  }

  @Override
  public void onPostChanged(DsApiPost post) {

  }

  @Override
  public void onResponse(DsApiResponse response, int apiMethodId, Object arg) {
    // The message comes from the response error, with the "nothing returned" string as fallback.
    final String errorText = ErrorMessages.getMessage(getContext(), getString(R.string.error_fetch_user_list_nothing_returned), response.error);
    switch (apiMethodId) {
      case 216546: // first page
        // When handleApiErrors does not handle the error, a failed first page shows the message in
        // place of the list, while a failed next page only shows a toast, so rows already loaded
        // stay.
        if (!handleApiErrors(false, null, createCallback("fetchUsers")
                .withArgs(null, null, 216546),
            response.error)) {
          updateState(errorText, false);
        }
        break;

      case 654894: // next page
        if (!handleApiErrors(false, null, createCallback("fetchUsers")
                .withArgs(null, mUsersAdapter.cursors.afterId, 654894),
            response.error)) {
          ViewUtils2.showToast(getContext(), errorText);
        }
        break;

      case 4854: // like toggle
        // The like toggle gets no retry callback.
        if (!handleApiErrors(false, null, null, response.error)) {
          updateState(errorText, false);
        }
        break;
    }
  }

  @Override
  protected void onHidden() {
    super.onHidden();
    getHelperActivity().hideKeyboard(null);
  }

  @Override
  public void onPostEvent(DsApiPost post, int eventType, Object... data) {
    // Only event type 0 is handled. It stores the updated post, refreshes and re-enables the
    // button, then mirrors the user's own like in the list with an overview built from the session
    // user.
    switch (eventType) {
      case 0:
        mPost = post;
        updateLikeButton();
        mLike.setEnabled(true);
        SessionManager2 session = SessionManager2.getInstance();
        if (mPost.isLikedByUser) {
          DsApiUserOverview overview = new DsApiUserOverview();
          overview.displayName = DsApiUtilities.getUserDisplayName(getContext(), session.getUser());
          overview.profilePictureImages = session.getUser().profilePictureImages;
          overview.userId = session.getUserId();
          mUsersAdapter.addUser(overview);
        } else {
          mUsersAdapter.removeUser(session.getUserId());
        }
        break;
    }
  }

  @Override
  public void onSurveyResults(DsApiPost post, DsApiSurveyResults results) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
    mUserCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
    mCurrentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.CurrentCommentId");
    mLikeButtonVisibility = getArguments().getInt(LIKE_BTN_VISIBILITY_ARG, View.VISIBLE);
    mPost = ContentCache.getPost(postId);
    enableOptionsMenu();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    setContentLayout(R.layout.recycler_mentions_like);

    View root = getRootView();
    swipeRefresh.setEnabled(false);
    mUsersAdapter = new LikeUsersAdapter();
    RecyclerView recyclerView = (RecyclerView) findInRoot(R.id.recycler);
    // Reversed and stacked from the end, so position 0 sits at the bottom.
    LinearLayoutManager llm = new com.garlevio.android.voicestorm.LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
    llm.setStackFromEnd(true);
    recyclerView.setLayoutManager(llm);
    recyclerView.setAdapter(mUsersAdapter);
    RecyclerClickHelper.from(recyclerView).setOnItemClickListener(new RecyclerClickHelper.OnItemClickListener() {
      @Override
      public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        long uid = recyclerView.getAdapter().getItemId(position);
        // Taps on the placeholder row, view type 0, do nothing.
        if (recyclerView.getAdapter().getItemViewType(position) == 0) return;
        ActivityNavigator.openUserProfile(getContext(), uid);
      }
    });
    mLike = (CompoundButton) findInRoot(R.id.like);
    setLikeButtonVisibility(mLikeButtonVisibility);
    CompoundButtonCompat.setButtonTintList(mLike, ViewUtils2.getButtonTintList(getContext(), VoiceStormApp.instance.getAccentColor()));
    final ViewDiscussionsLikeFragment self = this;
    mLike.setOnClickListener(v -> self.onLikeClicked(v));
    mLike.setTextColor(VoiceStormApp.instance.getAccentColor());
    updateLikeButton();
    mUsersAdapter.setScrollListener(this);
    // Paired with the unregistration in onDestroyView.
    ContentCache.getPostObservable(mPost.postId).registerObserver(this);
    fetchUsers(null, null, 216546);
    // The progress message stays until handleUsersResult or onResponse calls updateState again.
    updateState(getString(R.string.information_item_view_fetch_likes_progress_message), true);
    return root;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregisters only when still registered, so calling it again does nothing.
    if (ContentCache.getPostObservable(mPost.postId).isRegistered(this))
      ContentCache.getPostObservable(mPost.postId).unregisterObserver(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancels queued jobs tagged TAG, such as a like toggle from onLikeClicked.
    VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
  }
}
