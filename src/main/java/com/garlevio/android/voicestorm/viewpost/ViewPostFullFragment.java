/*
 * Shows one post in full, looked up in a cache by the post id in the fragment arguments, and binds
 * its text, polls, documents, categories, statistics and media into the inflated layout.
 * onCreateView loads the post, finds every child view, runs the bind methods, then picks one of
 * resolved media, a single image or an image gallery and hands that to the media view. Links
 * tapped in the post's HTML go to an in-app screen, a mail app or a custom tab. The lifecycle
 * callbacks record view, close and media analytics, and carry native video playback state across
 * recreation. Fullscreen video results come back through onActivityResult.
 */
package com.garlevio.android.voicestorm.viewpost;

import livestream.ActivityResultHelper;

import app.locale.ActivityLinkHandler;
import app.locale.BitmapUtils;
import app.locale.CustomTabHelper;
import app.locale.DateFormatter;
import app.locale.LanguageManager;
import app.locale.ShareIntents;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.locale.WebViewContentLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.AnalyticsDispatcher;
import app.analytics.PostAnalytics;
import app.api.BackPressTouchListener;
import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.FullscreenChromeClient;
import app.api.MediaResolver;
import app.api.MediaViewTracker;
import app.api.PostHelper;
import app.extensions.PostExtensions;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import app.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollEventHandler;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollViewModel;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.media.ExoVideoPlayer;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.ImagePager;

import util.ColorUtils2;

import java.util.Collections;
import java.util.Locale;

public class ViewPostFullFragment extends QuickPollEventHandler implements DocumentsView.DocumentEventListener, FullscreenChromeClient.FullscreenListener, MediaViewTracker.MediaViewListener, ExoPlayerView.CaptionsChangeListener, ImagePagerAdapter.OnPageClickListener, View.OnClickListener, TranslateView.ActionListener, PollOptionGroupView.OnPollOptionImageClickListener {
    public static final String FRAGMENT_TAG = (ViewPostFullFragment.class.getName() + ".FRAGMENT_TAG");
    private CustomTabHelper customTabHelper;
    /**
     * Set in onCreateView from MediaResolver. It decides whether the media view gets a view
     * tracker and whether onSaveInstanceState stores the playing flag.
     */
    private boolean isNativeVideo;
    /**
     * Read in onCreate from saved state or from the host intent. Together with isNativeVideo it
     * decides in onCreateView whether playback resumes, either fullscreen or inline.
     */
    private boolean nativeVideoPlaying;
    /**
     * Read from the host intent only on first creation and acted on in onViewCreated, which opens
     * the live stream straight away.
     */
    private boolean openLiveStream;
    /**
     * Created lazily by getResultHelper. onActivityResult reads the field directly, so it only
     * forwards results after a live stream has been opened.
     */
    private ActivityResultHelper resultHelper;
    protected DocumentsView documentsView;
    protected TextView viewCountView;
    protected TextView categoriesView;
    protected TextView descriptionView;
    protected TextView tagLineView;
    protected QuickPollView quickPollView;
    protected TextView metaLeftView;
    protected TextView metaRightView;
    protected TextView sharePointsView;
    protected NestedScrollView scrollView;
    protected MediaView mediaView;
    protected TextView authorView;
    protected ViewGroup webContainer;
    protected CustomWebView webView;
    protected TextView textContentView;
    protected TranslateView translateView;
    protected ImageQuickPollView imageQuickPollView;
    protected DiscussionHeaderView discussionHeaderView;
    /**
     * Filled in onCreateView with the target width, the resolved media, the image and the gallery.
     * The media view, onClick, isLandscapeMedia and playInlineVideo all read it.
     */
    private PostMediaHolder mediaState;
    /**
     * Assigned in onCreateView. Every bind method and callback dereferences it, so all of them
     * rely on onCreateView having found a post.
     */
    private DsApiPost post;

    /**
     * Routes links tapped in the post's HTML. In-app links navigate inside the app, mailto links
     * open a mail intent, and other links open in a custom tab. Returning false lets the WebView
     * load the URL itself.
     */
    private class LinkWebViewClient extends WebViewClient {
        private ActivityLinkHandler linkHandler;

        private LinkWebViewClient() {
            this.linkHandler = ActivityLinkHandler.getInstance();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A request without a URI is left to the WebView's default handling.
            if (request.getUrl() == null) {
                return false;
            }
            String url = request.getUrl().toString();
            // The handler's bundle builder and destination are read only after matches has
            // succeeded for this URL.
            if (this.linkHandler.matches(url)) {
                Intent currentIntent = ViewPostFullFragment.this.getHelperActivity().getIntent();
                // Copies the reason and activity id from the host activity's intent into the
                // link's bundle, so the opened screen keeps the same attribution. A missing
                // activity id is stored as -1.
                this.linkHandler.getBundleBuilder().putString("com.garlevio.android.voicestorm.Reason", currentIntent.getStringExtra("com.garlevio.android.voicestorm.Reason")).putLong("com.garlevio.android.voicestorm.ActivityId", currentIntent.getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1L));
                ActivityNavigator.navigate(view.getContext(), this.linkHandler.getDestination(), this.linkHandler.getBundleBuilder().getBundle(), null);
                return true;
            } else if (ShareIntents.isMailtoUrl(url)) {
                startActivity(ShareIntents.mailIntent(ViewPostFullFragment.this.getContext(), url));
                return true;
            } else {
                // Each external link rebinds a fresh helper. If binding fails, false is returned
                // and the page loads inside the WebView instead.
                CustomTabHelper tabHelper = ViewPostFullFragment.this.createCustomTabHelper(ViewPostFullFragment.this.getContext());
                if (tabHelper == null) {
                    return false;
                }
                // The tab uses the app accent color for its toolbar and the back drawable as its
                // close icon.
                tabHelper.openUrl(ViewPostFullFragment.this.getActivity(), tabHelper.newIntentBuilder().setToolbarColor(VoiceStormApp.instance.getAccentColor()).setCloseButtonIcon(BitmapUtils.getBitmap(ViewPostFullFragment.this.getContext(), R.drawable.back)).build(), url);
                return true;
            }
        }
    }

    /**
     * Each call unbinds and replaces the stored helper. The field is null when custom tabs are
     * unavailable. onStop releases the helper stored last.
     */
    private CustomTabHelper createCustomTabHelper(Context context) {
        // Releasing the earlier binding first means at most one helper stays bound at a time.
        if (this.customTabHelper != null) {
            this.customTabHelper.unbindService(context);
            this.customTabHelper = null;
        }
        CustomTabHelper tabHelper = new CustomTabHelper(null);
        if (tabHelper.bindService(context)) {
            Log.d(ViewPostFullFragment.class.getSimpleName(), "createCustomTabHelper: context: " + context);
            this.customTabHelper = tabHelper;
        } else {
            this.customTabHelper = null;
        }
        return this.customTabHelper;
    }

    /**
     * Called from onPause and onResume. The null check covers the case where onCreateView returned
     * early, before mediaView was assigned.
     */
    private void dispatchMediaDisplayHint(int hint) {
        if (this.mediaView != null) {
            this.mediaView.dispatchDisplayHint(hint);
        }
    }

    /**
     * bindContent prepends the result to the post HTML. Only the exact text "color : #07e;" is
     * replaced, so any other spelling of that rule keeps its original color.
     */
    private String buildHtmlStyle() {
        // The bundled style sheet uses a default link color that is swapped for the app's accent color
        String style = new StringBuilder("<style>").append(ViewUtils.loadAsset("style", getContext())).append("</style>").toString().replace("color : #07e;", "color : " + ColorUtils2.toHex(VoiceStormApp.instance.getAccentColor().intValue()) + "; ");
        return style;
    }

    /**
     * Needs the helper activity to be available when it is first called.
     */
    private ActivityResultHelper getResultHelper() {
        if (this.resultHelper == null) {
            this.resultHelper = new ActivityResultHelper(getHelperActivity());
        }
        return this.resultHelper;
    }

    private boolean canShowPostActions() {
        return true;
    }

    /**
     * activityID is unboxed, so passing null throws NullPointerException. onCreateView, onStart
     * and onMediaViewEvent read these three argument keys.
     */
    public static ViewPostFullFragment newInstance(String id, Long activityID, String reason) {
        ViewPostFullFragment f = new ViewPostFullFragment();
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", id);
        args.putLong("com.garlevio.android.voicestorm.ActivityId", activityID.longValue());
        args.putString("com.garlevio.android.voicestorm.Reason", reason);
        f.setArguments(args);
        return f;
    }

    /**
     * Joins the category names with ", " in list order, so A, B and C become "A, B, C". A null or
     * empty list sets null text. The click listener is registered in both cases, and onClick
     * recognises the view by its id.
     */
    private void bindCategories() {
        String Categories = null;
        if (!(this.post.categories == null || this.post.categories.size() == 0)) {
            Categories = this.post.categories.get(0).name;
            for (int i = 1; i < this.post.categories.size(); i++) {
                Categories = (Categories + ", ") + this.post.categories.get(i).name;
            }
        }
        this.categoriesView.setText(Categories);
        this.categoriesView.setOnClickListener(this);
    }

    /**
     * Order matters: the two poll binders run after bindDescription, so they can hide the
     * description it has just shown. onTranslationShown runs the whole sequence again.
     */
    private void bindPostViews() {
        bindTimestamps();
        bindSharePoints();
        bindDescription();
        bindTagLine();
        bindAuthor();
        bindContent();
        bindQuickPoll();
        bindImageQuickPoll();
        bindCategories();
        bindViewCount();
        bindDocuments();
        bindDiscussionHeader();
        this.translateView.bind(this.post, this);
    }

    /**
     * True only when both the screen and the media are wider than they are tall. A 1920x1080
     * screen (1.78) with 1280x720 media (1.78) gives true; a 1080x1920 screen gives false whatever
     * the media shape.
     */
    private boolean isLandscapeMedia() {
        DisplayMetrics metrics = ViewUtils.getDisplayMetrics(getContext());
        float displayRatio = ((float) metrics.widthPixels) / ((float) metrics.heightPixels);
        return 1.0f < displayRatio && 1.0f < (((float) this.mediaState.media.width) / ((float) this.mediaState.media.height));
    }

    /**
     * Passes the fragment arguments, the post id and the media's fullscreen arguments.
     * onActivityResult handles the result, and only an orientation change result brings playback
     * back inline.
     */
    private void openFullscreenVideo() {
        // 7319 identifies the fullscreen video request in onActivityResult
        startActivityForResult(new Intent(getContext(), FullscreenVideoActivity.class).putExtras(BundleBuilder.wrap(getArguments()).putString("com.garlevio.android.voicestorm.PostId", this.post.postId).putAll(FullscreenVideoActivity.buildArguments(this.mediaState.media)).getBundle()), 7319);
    }

    /**
     * Does nothing when no media was resolved. It runs when native playback resumes in portrait
     * and after fullscreen returns with an orientation change.
     */
    private void playInlineVideo() {
        if (this.mediaState.hasMedia()) {
            this.mediaView.setPostMedia(this.mediaState.media);
        }
    }

    /**
     * Goes through getResultHelper, which creates the helper if needed, so onActivityResult can
     * later forward results to it.
     */
    private void reportLiveStreamView() {
        getResultHelper().openLiveStream(this.post);
    }

    /**
     * Subclasses can override where the post comes from. A null result makes onCreateView return a
     * null view.
     */
    protected DsApiPost loadPost(String postId) {
        return ContentCache.getPost(postId);
    }

    /**
     * A null or empty author name hides the view. Otherwise the name is shown through the
     * via_author string. post.author itself is dereferenced without a check.
     */
    public void bindAuthor() {
        if (TextUtils.isEmpty(this.post.author.author)) {
            this.authorView.setVisibility(View.GONE);
            return;
        }
        this.authorView.setVisibility(View.VISIBLE);
        this.authorView.setText(getString(R.string.via_author, this.post.author.author));
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void bindContent() {
        // With no WebView or empty raw content, the plain preview text goes to textContentView
        // instead. Note that the emptiness check uses post.content, while
        // PostHelper.getPostContent supplies the HTML that is loaded.
        if (this.webView == null || TextUtils.isEmpty(this.post.content)) {
            ViewUtils2.hideViews(this.webContainer, this.webView);
            ViewUtils2.setTextOrHide(this.textContentView, PostHelper.buildPostPreviewText(this.post));
            return;
        }
        String content = PostHelper.getPostContent(this.post);
        this.webView.setVisibility(View.VISIBLE);
        this.webContainer.setVisibility(View.VISIBLE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The style block comes before the content so that it applies to it. Empty em pairs are
        // removed before loading.
        WebViewContentLoader.loadContent(this.webView, buildHtmlStyle() + content.replace("<em></em>", ""));
        // Installed on each bind, so every link tap goes through LinkWebViewClient.
        this.webView.setWebViewClient(new LinkWebViewClient());
        this.textContentView.setVisibility(View.GONE);
    }

    public void bindDiscussionHeader() {
        this.discussionHeaderView.setVisibility(View.VISIBLE);
        this.discussionHeaderView.setHorizontalMarginsForTopBorder(0);
        // The host activity is cast to the header's listener type, so a host that does not
        // implement it throws ClassCastException.
        this.discussionHeaderView.setCallback((DiscussionHeaderView.ActionListener) getActivity());
        this.discussionHeaderView.bindPost(this.post, true);
    }

    @Override
    public void onDocumentClick(DocumentsView view, DsApiDocumentInfo document) {
        if (!DocumentsView.openDocument(getContext(), document)) {
            PostTaskFragment.obtain(getFragmentManager()).requestDocument(document);
        } else {
            AnalyticsDispatcher.INSTANCE.dispatchEvent(new DocumentDownloadTrack(document.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }

    @Override
    public void onTitleClick(DocumentsView view) {
    }

    /**
     * A null or empty list hides the view. Otherwise this fragment becomes the listener, so clicks
     * return to onDocumentClick.
     */
    public void bindDocuments() {
        if (this.post.documents == null || this.post.documents.size() == 0) {
            this.documentsView.setVisibility(View.GONE);
            return;
        }
        this.documentsView.setDocuments(this.post.documents);
        this.documentsView.setEventListener(this);
        this.documentsView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown only for posts with an image survey option, and then it replaces the description. A
     * layout without this view leaves everything unchanged.
     */
    public void bindImageQuickPoll() {
        if (this.imageQuickPollView != null) {
            if (PostExtensions.hasImageSurveyOption(this.post)) {
                this.imageQuickPollView.bindPost(this.post);
                this.imageQuickPollView.setVisibility(View.VISIBLE);
                this.imageQuickPollView.setOnItemPollOptionImageClickLister(this);
                this.descriptionView.setVisibility(View.GONE);
                return;
            }
            this.imageQuickPollView.setVisibility(View.GONE);
        }
    }

    public void bindTimestamps() {
        ViewUtils2.setTextOrHide(this.metaLeftView, PostHelper.getLiveStreamTimeText(getContext(), this.post));
        ViewUtils2.setTextOrHide(this.metaRightView, PostHelper.getLiveStreamStatusText(getContext(), this.post));
    }

    /**
     * Hidden unless the post is sharable and has positive points; for example, a sharable post
     * with 0 points stays hidden.
     */
    public void bindSharePoints() {
        if (!this.post.sharable || this.post.sharePoints <= 0) {
            this.sharePointsView.setVisibility(View.GONE);
            return;
        }
        this.sharePointsView.setText(getContext().getString(R.string.share_points, new Object[]{Integer.valueOf(this.post.sharePoints)}));
        this.sharePointsView.setVisibility(View.VISIBLE);
    }

    public void bindDescription() {
        this.descriptionView.setVisibility(View.VISIBLE);
        this.descriptionView.setText(PostHelper.buildAuthorText(getContext(), this.post));
    }

    public void bindQuickPoll() {
        if (this.quickPollView != null) {
            // Shows the text poll only for a single-question survey without an image option.
            // Combined with bindImageQuickPoll, at most one of the two poll views is visible.
            if (!PostExtensions.isSingleQuestionSurvey(this.post) || PostExtensions.hasImageSurveyOption(this.post)) {
                this.quickPollView.setVisibility(View.GONE);
                return;
            }
            this.quickPollView.setVisibility(View.VISIBLE);
            this.quickPollView.bind(this.post);
            this.quickPollView.setListener(this);
            this.descriptionView.setVisibility(View.GONE);
        }
    }

    public void bindTagLine() {
        if (TextUtils.isEmpty(this.post.tagLine)) {
            this.tagLineView.setVisibility(View.GONE);
            return;
        }
        this.tagLineView.setVisibility(View.VISIBLE);
        this.tagLineView.setText(this.post.tagLine);
    }

    /**
     * Zero or negative counts hide the view. For 1500 views, the plural form is chosen with
     * quantity 1500, the number is formatted by ViewUtils.formatCount, and the text starts with ",
     * ".
     */
    public void bindViewCount() {
        if (this.post.statistics.viewedCount > 0) {
            this.viewCountView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(", ").append(getContext().getResources().getQuantityString(R.plurals.view_count, (int) this.post.statistics.viewedCount, new Object[]{ViewUtils.formatCount(this.post.statistics.viewedCount)}));
            this.viewCountView.setText(sb.toString());
            return;
        }
        this.viewCountView.setVisibility(View.GONE);
    }

    @Override
    public void onMediaViewEvent(MediaViewTracker viewer, DsApiEnums.MediaViewEventTypeEnum eventType) {
        // Events are reported only while resumed. The activity id defaults to 0 when missing and
        // is sent as a string only when it is positive, otherwise null.
        if (isResumed2()) {
            MediaViewTracker.postMediaViewed(eventType, this.post.postId, (DsApiEnums.UserActivityReasonEnum) HelperFragment.getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, getArgs(), "com.garlevio.android.voicestorm.Reason"), getArgs().getLong("com.garlevio.android.voicestorm.ActivityId", 0) > 0 ? String.valueOf(getArgs().getLong("com.garlevio.android.voicestorm.ActivityId", 0)) : null);
        }
    }

    @Override
    public void onTranslationShown(DsApiPost post) {
        bindPostViews();
    }

    @Override
    public void onPageClick() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        ViewPostImageGalleryFragment fragment = ViewPostImageGalleryFragment.newInstance(this.post.postId);
        transaction.add(R.id.content, fragment, ViewPostImageGalleryFragment.FRAGMENT_TAG).addToBackStack(ViewPostImageGalleryFragment.FRAGMENT_TAG).commit();
    }

    @Override
    public void onCaptionsChange(ExoVideoPlayer player) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            Locale locale = LanguageManager.getLocale();
            if (locale == null) {
                locale = Locale.getDefault();
            }
            SelectTextTrackDialog.show(fm, player, locale);
        }
    }

    @Override
    public void onItemClick(PollOptionGroupView pollOptionGroupView, long assetId, int position) {
        if (getHelperActivity() != null) {
            ImageQuickPollViewModel quickPollViewModel = pollOptionGroupView.getImageQuickPollViewModel();
            if (quickPollViewModel != null) {
                ImagePager.Companion.showFragment(getParentFragmentManager(), quickPollViewModel.getImageModels(getHelperActivity().getScreenWidth()), position);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(ViewPostFullFragment.class.getSimpleName(), "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        // Only an orientation change result (2) restarts playback inline. Cancel, video end and
        // unknown codes are just logged.
        if (requestCode == 7319) {
            switch (resultCode) {
                case 0:
                    Log.d(ViewPostFullFragment.class.getSimpleName(), "onActivityResult: REQUEST_FULLSCREEN_VIDEO: Activity.RESULT_CANCELED");
                    return;
                case 1:
                    Log.d(ViewPostFullFragment.class.getSimpleName(), "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_VIDEO_ENDED");
                    return;
                case 2:
                    Log.d(ViewPostFullFragment.class.getSimpleName(), "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE");
                    playInlineVideo();
                    return;
                default:
                    Log.d(ViewPostFullFragment.class.getSimpleName(), "onActivityResult: REQUEST_FULLSCREEN_VIDEO: default: " + resultCode);
                    return;
            }
        } else if (this.resultHelper == null || this.resultHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(ViewPostFullFragment.class.getSimpleName(), "onActivityResult: " + requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.categories) {
            PostTaskFragment.obtain(getParentFragmentManager()).openCategories(this.post.postId);
            return;
        }
        // A categories click returns before this check. A tap opens pinch-to-zoom only for a post
        // with an image and no playable media.
        if (this.post.isLiveStream) {
            // A live-stream post goes to the result helper whatever media it has.
            reportLiveStreamView();
        } else if (!this.mediaState.hasMedia() && this.mediaState.hasImage()) {
            PinchToZoomActivity.launch(getHelperActivity(), this.mediaState.image.url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // On recreation, only the playing flag is restored, and only if it was saved. The
        // live-stream flag is read only on first creation, from the activity's intent extras.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BUNDLE_NATIVE_VIDEO_PLAYING")) {
                this.nativeVideoPlaying = savedInstanceState.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
                return;
            }
            return;
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            this.nativeVideoPlaying = extras.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
            this.openLiveStream = getHelperActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenLiveStream", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the post must load before the views are looked up, and the views must be
        // found before bindPostViews dereferences them.
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater.inflate(R.layout.fragment_view_post_full, container, false));
        this.swipeRefresh.setEnabled(false);
        this.post = loadPost(getArgs().getString("com.garlevio.android.voicestorm.PostId"));
        if (this.post == null) {
            return null;
        }
        handlePosts(Collections.singletonList(this.post));
        this.scrollView = (NestedScrollView) findInRoot(R.id.post_content);
        this.webContainer = (ViewGroup) findInRoot(R.id.web_container);
        // The WebView is created inside its container. bindContent falls back to plain text when
        // this is null.
        this.webView = WebViewContentLoader.createWebView(this.webContainer);
        this.textContentView = (TextView) findInRoot(R.id.text_content);
        this.quickPollView = (QuickPollView) findInRoot(R.id.single_question_survey);
        this.imageQuickPollView = (ImageQuickPollView) findInRoot(R.id.survey_image_option);
        this.descriptionView = (TextView) findInRoot(R.id.description);
        this.tagLineView = (TextView) findInRoot(R.id.tagLine);
        this.authorView = (TextView) findInRoot(R.id.author);
        this.categoriesView = (TextView) findInRoot(R.id.categories);
        this.viewCountView = (TextView) findInRoot(R.id.views);
        this.sharePointsView = (TextView) findInRoot(R.id.sharePoints);
        this.metaLeftView = (TextView) findInRoot(R.id.timestamp);
        this.metaRightView = (TextView) findInRoot(R.id.liveStreamStatus);
        this.documentsView = (DocumentsView) findInRoot(R.id.documents);
        this.discussionHeaderView = (DiscussionHeaderView) findInRoot(R.id.discussionHeader);
        this.translateView = (TranslateView) findInRoot(R.id.translate);
        this.mediaView = (MediaView) findInRoot(R.id.media_area);
        bindPostViews();
        ((ImageButton) findInRoot(R.id.favorite)).setVisibility(this.post.sharable ? 8 : 0);
        ((TextView) findInRoot(R.id.post_date)).setText(DateFormatter.formatDate(getContext(), (this.post.isSocialPost ? this.post.startDate : this.post.publishDate).getTime()));
        this.mediaState = new PostMediaHolder();
        // Media and images are requested at the width the helper activity estimates for mediaView
        // within the container.
        this.mediaState.width = getHelperActivity().estimateViewWidth(this.mediaView, container);
        this.isNativeVideo = MediaResolver.MediaTypeChecker.isNativeVideo(this.post);
        this.mediaState.image = DsApiUtilities.getPostImage(this.post, this.mediaState.width);
        // When media resolves, the image is chosen again for the media width, so image and media
        // match in size.
        if (MediaResolver.resolveMedia(this.post, this.mediaState.width, this.mediaState)) {
            this.mediaState.image = DsApiUtilities.getPostImage(this.post, this.mediaState.media.width);
            if (this.isNativeVideo) {
                this.mediaView.setVideoListener(new MediaViewTracker(this));
            }
            // Copies the media dimensions onto the image, but only when an image exists and the
            // media width is positive.
            if (!(this.mediaState.image == null || this.mediaState.media.width <= 0)) {
                this.mediaState.image.width = this.mediaState.media.width;
                this.mediaState.image.height = this.mediaState.media.height;
            }
        } else if (this.post.imageGallery == null || this.post.imageGallery.size() <= 1) {
            this.mediaState.image = DsApiUtilities.getPostImage(this.post, this.mediaState.width);
        } else {
            this.mediaState.gallery = DsApiUtilities.getGalleryImages(this.post.imageGallery, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2);
            this.mediaState.image = null;
            // Clearing the image and media leaves the gallery as the only content for the media
            // view.
            this.mediaState.media = null;
        }
        this.mediaView.setMediaInfo(this.mediaState);
        this.mediaView.setOnClickListener(this);
        this.mediaView.setFullScreenListener(this);
        this.mediaView.setCaptionsChangeListener(this);
        this.mediaView.setGalleryListener(this);
        if (this.mediaState.hasGallery()) {
            // The gallery fills the parent width (-1) and uses the holder's maxHeight.
            this.mediaView.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.mediaState.maxHeight));
        }
        // Resume a video that was playing natively before the fragment was recreated
        if (this.isNativeVideo && this.nativeVideoPlaying) {
            if (isLandscapeMedia()) {
                openFullscreenVideo();
            } else {
                playInlineVideo();
            }
        }
        boolean canShowPostActions = canShowPostActions();
        // The share points text styling depends on whether the post is a video or shows a gallery,
        // and on whether any media exists.
        boolean videoOrGallery = this.post.getPostType() == DsApiEnums.ArticleTypeEnum.Video || this.mediaState.hasGallery();
        RelativeLayout.LayoutParams layoutParams = this.sharePointsView != null ? (RelativeLayout.LayoutParams) this.sharePointsView.getLayoutParams() : null;
        PostView.applyTextStyle(getContext(), this.sharePointsView, layoutParams, canShowPostActions, this.mediaState.hasAnyMedia(), videoOrGallery);
        this.scrollView.performClick();
        // When the listener detects a back press, it triggers the activity's back handling and
        // reports the event as consumed.
        this.scrollView.setOnTouchListener(new BackPressTouchListener(getContext()) {
            @Override
            public boolean onBackPress() {
                ViewPostFullFragment.this.getActivity().onBackPressed();
                return true;
            }
        });
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mediaView != null) {
            this.mediaView.resetView();
        }
    }

    @Override
    public void onExitFullScreen(View mediaView) {
    }

    @Override
    public boolean shouldShowCustomView(View view) {
        return MediaView.openFullscreen(getActivity(), this.mediaView, view, this.post.postId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends one display hint on pause and a different one in onResume.
        dispatchMediaDisplayHint(4);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        this.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchMediaDisplayHint(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The playing flag is saved only for native video. onCreate reads it back on recreation.
        if (this.isNativeVideo) {
            outState.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", this.mediaView.isVideoPlaying());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getLong without a default returns 0 when the id is missing, so no activity id is sent in
        // that case.
        PostAnalytics.getInstance().trackPostViewed(this.post, (DsApiEnums.UserActivityReasonEnum) HelperFragment.getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, getArgs(), "com.garlevio.android.voicestorm.Reason"), getArgs().getLong("com.garlevio.android.voicestorm.ActivityId") > 0 ? String.valueOf(getArgs().getLong("com.garlevio.android.voicestorm.ActivityId")) : null);
    }

    @Override
    public void onStop() {
        Log.d(ViewPostFullFragment.class.getSimpleName(), "onStop: ");
        if (this.customTabHelper != null) {
            this.customTabHelper.unbindService(getContext());
            this.customTabHelper = null;
        }
        super.onStop();
        PostAnalytics.getInstance().trackPostClosed(this.post);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getHelperActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getHelperActivity()).handleIntentExtras(this);
        }
        if (this.openLiveStream) {
            getResultHelper().openLiveStream(this.post);
        }
    }
}
