/*
 * Comment tab of the discussion screen: lists the post's comments through
 * DiscussionCommentsViewController and, when the post allows commenting, hosts a
 * CommentBarFragment below the list. onCreate reads the post id and optional notification comment
 * ids from the arguments; onCreateView wires the controller, adds or reuses the bar and registers
 * for cursor events, which onDestroyView undoes. Cursor reset and load callbacks toggle a flag
 * that decides whether onLoadMore asks for another page.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.DiscussionViewed;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.EndlessScrollAdapter;
import app.api.PostHelper;
import app.api.ContentCache;

import app.analytics.AnalyticsDispatcher;

public class ViewDiscussionsCommentFragment extends ProgressFragment implements ContentCache.CommentCursorsObserver, EndlessScrollAdapter.ScrollListener {
    public static final String FRAGMENT_TAG_KEY = ViewDiscussionsCommentFragment.class.getName() + ".FRAGMENT_TAG";

    String postId;
    DiscussionCommentsViewController commentsController;
    CommentBarFragment commentBar;
    /**
     * Set only when both notification ids are in the arguments, otherwise null; passed to the
     * controller in onCreateView.
     */
    public DsApiDiscussionComment commentToHighlight;
    /**
     * Starts true in onCreate, and onHidden only ORs into it, so once true it stays true.
     */
    boolean shouldScrollToComment;
    RelativeLayout commentsContainer;
    private View commentBarContainer;
    /**
     * True from onCursorsReset until onCursorsLoaded; while set, onLoadMore does nothing.
     */
    private boolean isLoadingMore;

    public static ViewDiscussionsCommentFragment newInstance(Bundle args) {
        ViewDiscussionsCommentFragment viewDiscussionFragment = new ViewDiscussionsCommentFragment();
        viewDiscussionFragment.setArguments(args);
        return viewDiscussionFragment;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        getHelperActivity().hideKeyboard(null);
    }

    @Override
    protected void onHidden() {
        super.onHidden();

        // Each time the tab is hidden a discussion-viewed event is sent with an organic reason.
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new DiscussionViewed(postId, DsApiEnums.UserActivityReasonEnum.Organic, null));

        shouldScrollToComment |= commentsController.getAdapter().isPlaceholderShown();
        if (shouldScrollToComment && (commentBar != null)) {
            // Focus is delayed by the short material motion duration and posted on the bar's
            // container view.
            commentBarContainer.postDelayed(() -> focusCommentBar(), getResources().getInteger(R.integer.material_motion_duration_short_2));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArgs();
        postId = args.getString("com.garlevio.android.voicestorm.PostId");

        shouldScrollToComment = true;
        // Highlight the comment a notification points to
        if (args.containsKey("com.garlevio.android.voicestorm.ParentCommentId") && args.containsKey("com.garlevio.android.voicestorm.NotificationForCommentId")) {
            commentToHighlight = new DsApiDiscussionComment();
            commentToHighlight.commentId = args.getLong("com.garlevio.android.voicestorm.NotificationForCommentId");
            commentToHighlight.parentCommentId = args.getLong("com.garlevio.android.voicestorm.ParentCommentId", 0);

        }
        ActivityNavigator.validateExtras(args);

        enableOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        setContentLayout(R.layout.view_discussion_content);
        // Pull-to-refresh is turned off for this list.
        swipeRefresh.setEnabled(false);
        DsApiPost post = ContentCache.getPost(postId);
        updateState(null, false);
        commentsController = (DiscussionCommentsViewController) findInRoot(R.id.view_discussion_comments_controller);
        commentsController.setupChildViews(getHelperActivity());
        // The discussion must be set before the first fetch is requested.
        commentsController.setDiscussion(postId, 0);
        commentsController.fetchDiscussionComments();
        // Lets the adapter's end-of-list signal reach onLoadMore here.
        commentsController.getAdapter().setScrollListener(this);
        commentsController.setCommentToHighlight(commentToHighlight);

        commentBarContainer = findInRoot(R.id.commentBarFrameLayout);
        // Commenting is checked against the cached post, which may not be loaded yet.
        if (PostHelper.isCommentEnabled(post)) {
            setCommentBarVisibility(View.VISIBLE);
            // After a recreation the manager restores the bar, so it is added only once.
            commentBar = (CommentBarFragment) getFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
            if (commentBar == null) {
                commentBar = CommentBarFragment.newInstance(postId, 0);
                getFragmentManager().beginTransaction().add(R.id.commentBarFrameLayout, commentBar, CommentBarFragment.FRAGMENT_TAG).commit();
            }
        } else {
            setCommentBarVisibility(View.GONE);
        }

        commentsContainer = (RelativeLayout) findInRoot(R.id.commentLayoutContainer);
        // Tapping the comment area puts an existing bar into comment mode 0.
        commentsContainer.setOnClickListener(this::onCommentBarClick);
        ContentCache.getCursorObservable(postId).registerObserver(this);
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        ContentCache.getCursorObservable(postId).unregisterSafely(this);
        super.onDestroyView();
    }

    private void onCommentBarClick(View v) {
        if (commentBar != null) {
            commentBar.setCommentMode(0);
        }
    }

    private void focusCommentBar() {
        // Relies on commentBar being set; onHidden checks it before posting this call.
        commentBar.focusEditor();
        if (getHelperActivity() != null) {
            getHelperActivity().showKeyboard(null);
        }
    }

    /**
     * Keeps the list clear of the bar: when shown, the list's bottom margin is the like bar height
     * plus the container's top and bottom padding, otherwise 0. Without the controller only the
     * container's visibility changes.
     */
    private void setCommentBarVisibility(int visibility) {
        commentBarContainer.setVisibility(visibility);

        if (commentsController == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentsController.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (visibility != View.VISIBLE) {
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.like_bar_height) + commentBarContainer.getPaddingTop() + commentBarContainer.getPaddingBottom();
        }
        commentsController.setLayoutParams(params);
    }

    @Override
    public void onLoadMore() {
        // Requests are skipped while the cursors are being reset and not yet loaded, so a page is
        // not fetched twice.
        if (!isLoadingMore) {
            commentsController.fetchMoreDiscussionComments();
        }
    }

    @Override
    public void onScrolledToTop() {
    }

    @Override
    public void onCursorsReset() {
        isLoadingMore = true;
    }

    @Override
    public void onCursorsChanged() {
    }

    @Override
    public void onCursorsLoaded() {
        isLoadingMore = false;
    }

    @Override
    public void onCursorsEnd() {
    }

}
