/*
 * Shows one post, picked by the id in the launch extras, and routes the user from it to
 * discussions, sharing, likes and bookmarks. On a fresh start it puts a progress fragment in the
 * container and asks PostTaskFragment for the post; the answer returns by callback name to
 * onLoadPost, which stores it in ContentCache and swaps in a web, gallery or full-post fragment.
 * The activity observes that post in ContentCache from onCreate until onDestroy, and rebuilds the
 * options menu from the cached copy whenever the post, the back stack or the load result changes.
 * Header actions start other screens or background jobs; like jobs are tagged with ACTIVITY_NAME,
 * their errors come back through onResponse, and onStop cancels them. handleIntentExtras acts on
 * one-shot launch extras and removes the ones it acts on, so a later call does not repeat them.
 */
package com.garlevio.android.voicestorm.viewpost;

import tasks.SetPostLikedTask;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import app.analytics.PostViewed;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import app.analytics.AnalyticsDispatcher;
import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.PostHelper;
import app.extensions.PostExtensions;

import session.SessionManager;

import com.birbit.android.jobqueue.TagConstraint;

import java.util.List;

/**
 * Acts as its own back-stack listener, discussion-header action listener and ContentCache post
 * observer, so all of these events come straight into this class.
 */
public class ViewPostFullActivity
        extends HelperActivity
        implements FragmentManager.OnBackStackChangedListener, DiscussionHeaderView.ActionListener, ContentCache.PostObserver {

    /**
     * Used as the tag on like jobs and as the tag that onStop cancels by, so both places must use
     * this same value.
     */
    public static final String ACTIVITY_NAME = ViewPostFullActivity.class.getName();

    /**
     * Key for every ContentCache lookup and observer registration here; it stays null when the
     * launch intent has no extras.
     */
    private String postId;
    /**
     * Asks for the gallery fragment in showPost, unless the post is set to open externally.
     */
    private boolean showImageGallery;

    /**
     * Assigned only in handleIntentExtras, which is why onPostEvent checks it for null.
     */
    DiscussionHeaderView headerView;

    /**
     * Assigned in onCreateOptionsMenu, then used by onPrepareOptionsMenu for the bookmark icon and
     * by onLoadPost to hide both items on failure.
     */
    private MenuItem bookmarkMenuItem, editMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While the delegate is redirecting, all setup is skipped, including the fetch and the
        // observer registration.
        if (getActivityDelegate().isRedirecting()) {
            return;
        }

        ActivityNavigator.validateExtras(getIntent().getExtras());

        // The fade-in runs only on a first launch, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each back-stack change calls invalidateOptionsMenu, so the bookmark icon is read from
        // the cache again; onDestroy removes this listener.
        fragmentManager.addOnBackStackChangedListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            postId = bundle.getString("com.garlevio.android.voicestorm.PostId");
            showImageGallery = bundle.getBoolean("BUNDLE_POST_IMAGE_GALLERY");
        }

        // On recreation the fragment manager restores the last fragment, so the fetch runs only on
        // a first launch; the progress fragment holds the container until onLoadPost replaces it.
        if (savedInstanceState == null && postId != null) {
            fragmentManager.beginTransaction().replace(R.id.frag_container, ProgressBarFragment.newInstance()).commit();
            fetchPost();
        }

        // Registered on every creation, so onPostChanged and onPostEvent keep the menu and header
        // in step with cache updates.
        ContentCache.getPostObservable(postId).registerObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);

        bookmarkMenuItem = menu.findItem(R.id.action_post_bookmark);
        editMenuItem = menu.findItem(R.id.action_edit_post);

        refreshMenuTint();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The load result comes back to onLoadPost through a callback built from that method's name,
     * and onLoadPost passes "fetchPost" by name as the retry action, so renaming either method
     * breaks the link.
     */
    @CallbackKeep
    void fetchPost() {
        PostTaskFragment.obtain(getSupportFragmentManager()).loadPost(postId, createActivityCallback("onLoadPost"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getSupportFragmentManager().removeOnBackStackChangedListener(this);

        // Unregisters only when a registration exists, so the same observable is never asked to
        // drop an observer it lacks.
        if (ContentCache.getPostObservable(postId).isRegistered(this)) {
            ContentCache.getPostObservable(postId).unregisterObserver(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The post may still be null before loading finishes; toggleBookmark and the edit branch
        // both check for that.
        DsApiPost post = ContentCache.getPost(postId);

        int id = menuItem.getItemId();

        switch (id) {
            case R.id.action_post_bookmark:
                toggleBookmark(SessionManager.getInstance().getCurrentUser(), post);
                break;
            case R.id.action_edit_post:
                // Post options appear only for published posts, yet the click counts as handled in
                // every case.
                if (post != null && post.getApprovalState() == DsApiEnums.ApprovalStateEnum.Published) {
                    PostTaskFragment.obtain(getSupportFragmentManager()).showPostOptions(post);
                }
                return true;
            case android.R.id.home:
                // Up goes to Home only when isTopActivity holds for this class; otherwise the
                // event falls through to the superclass.
                if (isTopActivity(getClass())) {
                    ActivityNavigator.navigate(this, ActivityNavigator.Destination.Home, null);
                    overridePendingTransition(R.anim.activity_back_fade_in, R.anim.activity_back_fade_out);
                    return true;
                }
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Starts with the outlined icon and switches to the filled one only when the cached post
        // is bookmarked by the user.
        Drawable bookmarkIcon = ContextCompat.getDrawable(asContext(), R.drawable.ic_bookmark_border_white_24dp);

        // If the user has already bookmarked this, change the icon
        DsApiPost post = ContentCache.getPost(postId);
        if (post != null && post.isBookmarkedByUser) {
            bookmarkIcon = ContextCompat.getDrawable(asContext(), R.drawable.ic_bookmark_white_24dp);
        }

        bookmarkMenuItem.setIcon(bookmarkIcon);

        refreshMenuTint();

        return true;
    }

    @CallbackKeep
    private void onBookmarkPost(DsApiPost post, DsApiResponse<DsApiSuccess> response) {
        // The post here is the copy captured when the request began, so its flag still holds the
        // old state: a post that was not bookmarked gives the "added" message, and the cache is
        // then set to the opposite value.
        String message = !post.isBookmarkedByUser ? getResources().getString(R.string.msg_bookmark_added) : getResources().getString(R.string.msg_bookmark_removed);

        View layout = findViewById(R.id.action_post_bookmark);

        // On failure nothing changes, neither the snackbar nor the cache, so the icon keeps its
        // old state.
        if (DsApiUtilities.isSuccess(response)) {
            // The snackbar is anchored to the bookmark menu item's view, and its View action opens
            // the bookmark screen.
            Snackbar.make(layout, message, Snackbar.LENGTH_LONG).setAction(R.string.label_view, this::openBookmarkLogin).show();
            ContentCache.setBookmarked(post.postId, !post.isBookmarkedByUser);
        }
    }

    private void openBookmarkLogin(View view) {
        ActivityNavigator.navigate(this, ActivityNavigator.Destination.Bookmark);
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> errorIds) {
        // The response is stored first and the post is then read back from the cache, so the
        // screen shows the cached copy; if that id is missing from the response, showPost returns
        // and the progress fragment stays.
        if (DsApiUtilities.isSuccess(response)) {
            ContentCache.storePosts(response.result.posts);

            DsApiPost displayPost = ContentCache.getPost(postId);
            showPost(displayPost);

            invalidateOptionsMenu();
        } else if (!handleDsApiErrors(false, null, createActivityCallback("fetchPost"), response.error)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_container, TextViewFragment.newInstanceFromResId(R.string.error_post_not_found)).commitAllowingStateLoss();

            bookmarkMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
        }
    }

    private void toggleBookmark(DsApiUser user, DsApiPost post) {
        if (post == null) {
            return;
        }

        // withArgs puts the post before the response, which matches the parameter order of
        // onBookmarkPost.
        Callback cb = createActivityCallback("onBookmarkPost").withArgs(post);

        // The current cached flag decides the action: a bookmarked post gets a remove request, any
        // other post gets an add request.
        if (post.isBookmarkedByUser) {
            PostTaskFragment.obtain(getSupportFragmentManager()).removeBookmark(cb, user.id, postId);
        } else {
            PostTaskFragment.obtain(getSupportFragmentManager()).bookmarkPost(cb, user.id, postId);
        }
    }

    private void showPost(DsApiPost post) {
        if (post == null) {
            return;
        }

        // Report the post view, with the activity id from the intent extras when one is present.
        long activityId = getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0);
        // An empty or missing reason maps to Organic; any other value must exactly match a
        // UserActivityReasonEnum constant name, or valueOf throws.
        String reason = getIntent().getExtras().getString("com.garlevio.android.voicestorm.Reason");
        AnalyticsDispatcher.INSTANCE.dispatchEvent(
                new PostViewed(postId, TextUtils.isEmpty(reason) ? DsApiEnums.UserActivityReasonEnum.Organic : DsApiEnums.UserActivityReasonEnum.valueOf(reason), activityId > 0 ? String.valueOf(activityId) : null));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Precedence runs in this order: external display mode with a non-empty permalink first,
        // then the gallery flag, then the full-post fragment.
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.frag_container,
                            ViewPostWebFragment.newInstance(postId, post.cleanPermaLink, null, false))
                    .commitAllowingStateLoss();
        } else if (showImageGallery) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.frag_container, ViewPostImageGalleryFragment.newInstance(postId)).commitAllowingStateLoss();
        } else {
            // The full-post fragment is added under FRAGMENT_TAG so that onSurveyResults can find
            // it again.
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.frag_container, ViewPostFullFragment.newInstance(postId, activityId, reason), ViewPostFullFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onBackStackChanged() {
        invalidateOptionsMenu();
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public void onViewed() {

    }

    @Override
    public void onPostRemoved(DsApiPost post) {

    }

    @Override
    public void onPostChanged(DsApiPost post) {
        // Post changes only refresh the menu, and onPrepareOptionsMenu re-reads the bookmark state
        // from the cache.
        invalidateOptionsMenu();
    }

    @Override
    public void onPostEvent(DsApiPost post, int id, Object... params) {
        if (headerView != null) {
            // Rebinds from the cached post rather than from the argument, and only after
            // handleIntentExtras has looked the header up.
            headerView.bindPost(ContentCache.getPost(postId), true);
        }
    }

    @Override
    public void onLikeClicked(DiscussionHeaderView headerView) {
        DsApiPost post = ContentCache.getPost(postId);
        // Disabled before the request to block repeat taps on like.
        headerView.setEnabledForLike(false);
        if (post != null) {
            // Request id 4905 must match the check in onResponse; the job asks for the opposite of
            // the current like state and carries ACTIVITY_NAME as its tag so onStop can cancel it.
            VoiceStormApp.instance.getJobManager().addJobInBackground(new SetPostLikedTask(this, 4905, post.postId, !post.isLikedByUser, ACTIVITY_NAME));
        }
    }

    /**
     * The three launch options are exclusive and are checked in order: comment tab, then share
     * dialog, then like.
     */
    public void handleIntentExtras(Fragment fragment) {
        headerView = findViewById(R.id.discussionHeader);

        // The flag is removed at once, so a later call does not open discussions a second time.
        if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false)) {
            getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab");
            BundleBuilder bundleBuilder =
                    BundleBuilder.of().putString("BUNDLE_NAVIGATE_TO_FRAG", ViewDiscussionsCommentFragment.class.getName())
                            .putString("com.garlevio.android.voicestorm.PostId", postId);
            // Inside the comment-tab option, opening the comment-likes view takes precedence over
            // jumping to a notified comment.
            if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false)) {
                bundleBuilder.putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true);
                bundleBuilder.putBundle(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_KEY, getIntent().getBundleExtra(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_KEY));

                getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike");
                getIntent().removeExtra(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_KEY);
            } else if (getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationForCommentId", -1) > 0) {
                bundleBuilder.putLong("com.garlevio.android.voicestorm.NotificationForCommentId",
                        getIntent().getLongExtra(
                                "com.garlevio.android.voicestorm.NotificationForCommentId", -1)).putLong(
                        "com.garlevio.android.voicestorm.ParentCommentId", getIntent().getLongExtra(
                                "com.garlevio.android.voicestorm.ParentCommentId", -1));
                getIntent().removeExtra("com.garlevio.android.voicestorm.NotificationForCommentId");
                getIntent().removeExtra("com.garlevio.android.voicestorm.ParentCommentId");

            }

            ActivityNavigator.navigateForResult(this,
                    ActivityNavigator.Destination.ViewDiscussions,
                    bundleBuilder.build());
        } else if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenShareDialog", false)) {
            DsApiPost currentPost = ContentCache.getPost(postId);
            // Reads userShareable from the cached post without a null check, so the post must
            // already be in ContentCache here.
            if (currentPost.userShareable) {
                // Opens the share screen after 500 ms on the main looper; openSharePost removes
                // the share flag when it runs.
                new Handler(Looper.getMainLooper()).postDelayed(ViewPostFullActivity.this::openSharePost, 500);
            } else { // not userShareable post
                new ThemedDialogBuilder(asContext()).setMessage(getResources().getString(R.string.disableSharingPost))
                        .setPositiveButton(R.string.label_OK, null).create().show();
            }
        } else if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.DoLikePost", false)) {
            // The like flag is removed only when the post is likeable and the discussions screen
            // was started.
            if (PostHelper.isLikeable(ContentCache.getPost(postId))) {
                ViewDiscussionsActivity.startDiscussionsWithOptions(this, postId, ViewDiscussionsLikeFragment.class.getName(), Boolean.TRUE);

                getIntent().removeExtra("com.garlevio.android.voicestorm.DoLikePost");
            }
        }
    }

    private void openSharePost() {
        getIntent().removeExtra("com.garlevio.android.voicestorm.OpenShareDialog");

        Bundle args = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Reason", getIntent().getExtras().getString("com.garlevio.android.voicestorm.Reason"))
                .putLong("com.garlevio.android.voicestorm.ActivityId", getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0)).build();

        // Request code 11446 is matched in onActivityResult and hands the share result to
        // SharePostV8Fragment.
        startActivityForResult(ActivityNavigator.createShareIntent(asContext(), args), 11446);
    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {
        // The tag lookup finds nothing when the web or gallery fragment is showing, and then the
        // results are ignored.
        ViewPostFullFragment viewPostFullFragment =
                (ViewPostFullFragment) getSupportFragmentManager().findFragmentByTag(ViewPostFullFragment.FRAGMENT_TAG);
        if (viewPostFullFragment != null) {
            // An image survey option is checked first; a post that is neither an image survey nor
            // a single-question survey leaves the view unchanged.
            if (PostExtensions.hasImageSurveyOption(post)) {
                viewPostFullFragment.bindImageQuickPoll();
            } else if (PostExtensions.isSingleQuestionSurvey(post)) {
                viewPostFullFragment.bindQuickPoll();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ViewPostFullActivity", "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        // Only share results with code 11446 are handled here; every other request goes to the
        // superclass.
        if (requestCode == 11446) {
            SharePostV8Fragment.handleShareResult(resultCode, data, getSupportFragmentManager());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every queued job tagged ACTIVITY_NAME, so like requests still pending are
        // dropped once the activity stops.
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, ACTIVITY_NAME);
    }

    @Override
    protected void configureCollapsingToolbar() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // The toolbar scrolls with the content until it reaches its collapsed minimum height, then
        // stays pinned.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse fade after the superclass has handled the back press.
        overridePendingTransition(R.anim.activity_back_fade_in, R.anim.activity_back_fade_out);
    }

    @Override
    public void onResponse(DsApiResponse response, int requestId, Object parentObject) {
        // Only errors from the like job (request 4905) are shown; responses to any other request
        // id are ignored here.
        if (4905 == requestId) {
            handleDsApiErrors(true, getString(R.string.error_generic_server), null, response.error);
        }
    }

    @Override
    public void onCommentClicked(DiscussionHeaderView headerView) {
        ViewDiscussionsActivity.startDiscussions(this, postId, ViewDiscussionsCommentFragment.class.getName());
    }

    @Override
    public void onShareClicked(DiscussionHeaderView headerView) {
        // The image position comes from the MediaView inside the header's parent and is -1 when
        // there is no such view.
        View currentContainer = (View) headerView.getParent();
        MediaView imageViewer = currentContainer.findViewById(R.id.post_image_container);
        int imagePosition = imageViewer != null ? imageViewer.getCurrentlyDisplayedImagePosition() : -1;

        Bundle args =
                BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).putInt("com.garlevio.android.voicestorm.PostSelectedImagePosition", imagePosition)
                        .putLong("com.garlevio.android.voicestorm.ActivityId", getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0))
                        .putString("com.garlevio.android.voicestorm.Reason", getIntent().getExtras().getString("com.garlevio.android.voicestorm.Reason")).build();

        startActivityForResult(ActivityNavigator.createShareIntent(asContext(), args), 11446);
    }

    @Override
    public void onCountClicked(DiscussionHeaderView headerView, String targetFragmentClass) {
        // The caller chooses the target fragment class, which lets one handler serve every count
        // in the header.
        ViewDiscussionsActivity.startDiscussions(this, postId, targetFragmentClass);
    }
}
