/*
 * Shows the like count of one discussion comment and a fragment listing who liked it. onCreate
 * reads the post, parent comment and comment ids from the intent. It takes the comment from
 * ContentCache, or else shows a progress fragment and fetches it in the background. Both the fetch
 * result and the cache's observer callbacks are filtered on the current comment id before the
 * progress fragment is removed and the likes are shown. The observer is registered in onCreate and
 * removed in onDestroy under the same post and parent key.
 */
package com.garlevio.android.voicestorm.discussions;

import app.locale.ErrorMessages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;
import app.databinding.CommentLikesBinding;
import api.CategoryApi;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.List;

public class ViewDiscussionCommentLikesActivity extends HelperActivity implements ContentCache.DiscussionCommentObserver {
  /**
   * Key of the nested bundle from which startFromIntent reads the comment ids.
   */
  public static final String BUNDLE_ARGS_KEY = ViewDiscussionCommentLikesActivity.class.getSimpleName() + ".BUNDLE_ARGS";
  ViewDiscussionsLikeFragment likesFragment;
  CommentLikesBinding likesBinding;
  long parentCommentId;
  long currentCommentId;
  String postId;

  /**
   * Puts the three ids under the extra keys that onCreate reads.
   */
  public static void start(Activity caller, String postId, long parentCommentId, long currentCommentId) {
    ActivityNavigator.navigate(caller, ActivityNavigator.Destination.ViewDiscussionCommentLikes,
        BundleBuilder.of()
            .putString("com.garlevio.android.voicestorm.PostId", postId)
            .putLong("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId)
            .putLong("com.garlevio.android.voicestorm.CurrentCommentId", currentCommentId)
            .build());
  }

  /**
   * The post id comes from the intent's top-level extras and the two comment ids from the nested
   * bundle; a missing id becomes -1.
   */
  public static void startFromIntent(Activity caller, Intent intent) {
    Bundle bundle = intent.getBundleExtra(BUNDLE_ARGS_KEY);
    ActivityNavigator.navigate(caller, ActivityNavigator.Destination.ViewDiscussionCommentLikes,
        BundleBuilder.of()
            .putString("com.garlevio.android.voicestorm.PostId",
                intent.getStringExtra("com.garlevio.android.voicestorm.PostId"))
            .putLong("com.garlevio.android.voicestorm.ParentCommentId",
                bundle.getLong("com.garlevio.android.voicestorm.ParentCommentId", -1))
            .putLong("com.garlevio.android.voicestorm.CurrentCommentId",
                bundle.getLong("com.garlevio.android.voicestorm.CurrentCommentId", -1))
            .build());
  }

  /**
   * Kept under its name because onCommentResponse builds a retry callback with the string
   * "fetchDiscussionComment". A success goes through onCommentAdded with action 0, so the id check
   * there still applies. A failure goes to onCommentResponse with action 3445.
   */
  @CallbackKeep
  private void fetchDiscussionComment(String postId, long parentCommentId, long commentId) {
    showProgress(true);
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        return CategoryApi.fetchComment(postId,
            DsApiEnums.UserActivitySourceEnum.Android,
            null, null, commentId, null);
      }

      @Override
      protected void onSuccess() {
        onCommentAdded(((DsApiDiscussionIndividualComment) getResponse().result).comment, 0);
      }

      @Override
      protected void onFailure() {
        onCommentResponse(getResponse(), 3445);
      }
    });
  }

  private void showCommentLikes(DsApiDiscussionComment comment) {
    // Once shown, a change of the comment only updates its like count.
    if (likesBinding != null) { likesBinding.setLikeCount(comment.numberOfLikes); return; }
    // The header goes into the content container, and the list fragment is placed inside the
    // header's likes container.
    CommentLikesBinding binding = likesBinding = CommentLikesBinding.inflate(
        getLayoutInflater(), (ViewGroup) getBinding().getRoot(), false);
    binding.setLikeCount(comment.numberOfLikes);
    getBinding().contentContainer.addView(binding.getRoot());
    Bundle arguments = getIntent().getExtras();
    // Without intent extras the header stays but no list fragment is added. Otherwise the extras,
    // plus a flag that hides the like button, become the fragment's arguments.
    if (arguments == null) { return; }
    arguments.putInt(ViewDiscussionsLikeFragment.LIKE_BTN_VISIBILITY_ARG, View.GONE);
    likesFragment = ViewDiscussionsLikeFragment.newInstance(arguments);
    getSupportFragmentManager()
        .beginTransaction()
        .add(binding.likesListContainer.getId(), likesFragment, ViewDiscussionsLikeFragment.TAG)
        .commit();
  }

  /**
   * Showing replaces whatever is in the content fragment slot; hiding removes the progress
   * fragment by tag only if one is present.
   */
  private void showProgress(boolean show) {
    ProgressBarFragment progressFragment;
    if (show) {
      progressFragment = ProgressBarFragment.newInstanceWithMessage(getString(R.string.loading_please_wait), false);
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.vc_view_comment_likes_content_fragment, progressFragment, ProgressBarFragment.FRAGMENT_TAG)
          .commit();
    }
    else {
      progressFragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentByTag(ProgressBarFragment.FRAGMENT_TAG);
      if (progressFragment != null) {
        getSupportFragmentManager().beginTransaction().remove(progressFragment).commit();
      }
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.comment_likes_title;
  }

  @Override
  public void onCommentChanged(DsApiDiscussionComment comment, int actionId, String postId) {
    // The observable covers every comment under this post and parent, so only the comment being
    // viewed is acted on.
    if (comment.commentId == currentCommentId) {
      showProgress(false);
      showCommentLikes(comment);
    }
  }

  @Override
  public void onCommentAdded(DsApiDiscussionComment comment, int actionId) {
    if (comment.commentId == currentCommentId) {
      showProgress(false);
      showCommentLikes(comment);
    }
  }

  @Override
  public void onCommentList(String postId, Long parentId, int actionId, List comments) {
  }

  @Override
  public void onCleared() {
  }

  @Override
  public void onCommentResponse(DsApiResponse response, int actionId) {
    // Only failures of this screen's own fetch are handled. When handleDsApiErrors returns false,
    // a text fragment with the error message replaces the content slot; its callback repeats the
    // fetch with the same ids.
    if (actionId == 3445) {
      if (!handleDsApiErrors(false, null,
          createActivityCallback("fetchDiscussionComment").withArgs(postId, parentCommentId, currentCommentId),
          response.error)) {
        Fragment requestFailureFragment = TextViewFragment.newInstanceFromText(
            ErrorMessages.getMessage(asContext(), R.string.discussion_comments_genric_retrieve_error, response.error)
        );
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.vc_view_comment_likes_content_fragment, requestFailureFragment)
            .commit();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivityDelegate().isRedirecting()) { return; }
    // A missing parent id defaults to 0 and a missing comment id to -1.
    postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
    parentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", 0);
    currentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.CurrentCommentId", -1);
    DsApiDiscussionComment comment = ContentCache.findCommentById(postId, parentCommentId, currentCommentId);
    if (comment != null) {
      showCommentLikes(comment);
    }
    else {
      fetchDiscussionComment(postId, parentCommentId, currentCommentId);
    }
    // Registered after the first show or fetch, so later cache changes update the like count.
    ContentCache.getCommentsObservableFor(postId, parentCommentId).registerObserver(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ContentCache.getCommentsObservableFor(postId, parentCommentId).unregisterObserver(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button closes the screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
