/*
 * A media slot for a post that shows one of four things: a single image, a swipeable image
 * gallery, a video behind a poster image, or web content behind a poster image. bindMediaInfo
 * picks the mode from a PostMediaHolder, records it in displayState, and calls a show* method that
 * hides the other child views and loads the poster through Glide into a MediaImageTarget. Clicking
 * a poster starts the video or loads the page in place, and openFullscreen hands the content to a
 * fullscreen activity. displayState and the pausedForHint and fullScreenInProgress flags are
 * shared by the pause, resume and fullscreen callbacks.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.locale.WebViewContentLoader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import core.AppConfig;
import config.SessionManager2;

import app.api.BundleBuilder;
import app.api.FullscreenChromeClient;
import app.api.MediaResolver;
import app.api.ThemeAttrs;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class MediaView extends MaxHeightFrameLayout implements View.OnClickListener, FullscreenChromeClient.FullscreenListener, View.OnLongClickListener {
  // Display states; bit 2 marks video, bit 4 marks web content
  private static final int DISPLAY_STATE_NONE = 0;
  /**
   * IMAGE and GALLERY carry neither the VIDEO nor the WEB bit, so the mask checks in
   * openFullscreen, onDetachedFromWindow and onDisplayHint do nothing for them.
   */
  private static final int DISPLAY_STATE_IMAGE = 1;
  private static final int DISPLAY_STATE_VIDEO = 3;
  private static final int DISPLAY_STATE_WEB = 5;
  /**
   * Uses bit 8, which no mask here tests, so a gallery never matches the video or web checks.
   */
  private static final int DISPLAY_STATE_GALLERY = 8;
  /**
   * Masks tested with &: only DISPLAY_STATE_VIDEO (3) matches VIDEO (2), and only
   * DISPLAY_STATE_WEB (5) matches WEB (4).
   */
  private static final int VIDEO = 2;
  private static final int WEB = 4;

  private ImageButton previousButton;
  private ImageButton nextButton;
  private ScrollingPagerIndicator pagerIndicator;
  private ViewPager pager;
  /**
   * Null when the styled attribute disables web and video content or when WebViewContentLoader
   * returns no view, so every use outside the show* paths checks for null first.
   */
  private CustomWebView webView;
  private ExoPlayerView videoView;
  private ForegroundImageView imageView;
  private FrameLayout container;
  private FullscreenChromeClient webChromeClient;
  private WebViewClient defaultWebViewClient;
  private PostMediaHolder mediaInfo;
  /**
   * Set by bindMediaInfo and the show* methods; setToDefaults does not reset it, so it keeps the
   * last mode until the next bind.
   */
  private int displayState;
  private int currentImagePosition;
  private OnClickListener clickListener;
  private OnLongClickListener longClickListener;
  private Runnable imagesChangedListener;
  /**
   * Parsed from android:clickable in XML and forced to true by setOnClickListener; when false,
   * onClick forwards taps to the parent view.
   */
  private boolean clickable;
  private boolean useDefaultCover;
  /**
   * Set only when onDisplayHint actually paused the web view or the player, so a later visible
   * hint resumes only what this view paused.
   */
  private boolean pausedForHint;
  /**
   * Holds the last answer from shouldShowCustomView, so hiding the view to show fullscreen content
   * does not pause playback.
   */
  private boolean fullScreenInProgress;
  /**
   * Keeps startVideoPlayback from adding a second ended listener on each poster click.
   */
  private boolean endedListenerAdded;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private FullscreenChromeClient.FullscreenListener fullscreenListener;

  public MediaView(@NonNull Context context) {
    super(context);
    initView(context, null, 0);
  }

  public MediaView(@NonNull Context context,
          @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs, 0);
  }

  public MediaView(@NonNull Context context,
          @Nullable AttributeSet attrs,
          @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs, defStyleAttr);
  }

  /**
   * Always returns true. For web content the orientation follows the media shape: 1920x1080 gives
   * sensor landscape, 1080x1920 gives full sensor. In the video case view must be an
   * ExoPlayerView, because the receiver casts it when the fullscreen activity reports it has
   * closed.
   */
  public static boolean openFullscreen(Context context, MediaView mediaView, View view, String postId) {
    if ((mediaView.getDisplayState() & WEB) != 0) {
      FullscreenWebViewActivity.start(context, mediaView.webView, view,
              mediaView.getMediaInfo().media.width > mediaView.getMediaInfo().media.height
                      ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                      : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      return true;
    } else if ((mediaView.getDisplayState() & VIDEO) != 0) {
      Bundle bundle = BundleBuilder.of()
              .putString("com.garlevio.android.voicestorm.PostId", postId)
              .putAll(FullscreenVideoActivity.buildArguments(mediaView.getMediaInfo().media))
              .getBundle();
      Intent intent = new Intent(context, FullscreenVideoActivity.class);
      intent.putExtras(bundle);
      context.startActivity(intent);
      // The receiver unregisters itself on its first broadcast, so each fullscreen launch gets one
      // callback. It restores the inline controller, runs the exit-fullscreen path and resumes
      // playback only if the activity reports the video was still playing.
      LocalBroadcastManager.getInstance(context)
              .registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext,
                        Intent intent) {
                  LocalBroadcastManager.getInstance(receiverContext).unregisterReceiver(this);
                  ((ExoPlayerView) view).setFullscreenController(false);
                  mediaView.onExitFullScreen(view);
                  if (intent.getBooleanExtra("BUNDLE_IS_VIDEO_PLAYING", false)) {
                    mediaView.resumeVideo();
                  }
                }
              }, new IntentFilter(FullscreenVideoActivity.ACTION_DESTROY));
    }
    return true;
  }

  /**
   * Scales the image by one factor so its aspect ratio holds. The height scale wins only when it
   * is more than about 5% below the width scale: 0.5 against 0.6 gives 0.525 < 0.6, so 0.5 is
   * used; 0.58 against 0.6 gives 0.609, so 0.6 is used. A 1000x800 image at 0.6 becomes 600x480.
   */
  public static Size computeFitSize(int processedImageWidth, int processedImageHeight, int containerWidth, int containerHeight) {
    float widthScale = ViewUtils.getScale(containerWidth, processedImageWidth);
    float heightScale = ViewUtils.getScale(containerHeight, processedImageHeight);
    float scaleFactor = (heightScale * 1.05) < widthScale ? heightScale : widthScale;
    return new Size(Math.round(processedImageWidth * scaleFactor), Math.round(processedImageHeight * scaleFactor));
  }

  private void scrollToPrevious(View view) {
    pager.arrowScroll(FOCUS_LEFT);
  }

  private void scrollToNext(View view) {
    pager.arrowScroll(FOCUS_RIGHT);
  }

  private void onImageClick(View view) {
    startVideoPlayback();
  }

  private void onCoverClick(View view) {
    startVideoPlayback();
  }

  /**
   * The web view takes the poster's size if it has no height yet, and the page loads only on this
   * click, not when the preview is bound.
   */
  private void onWebClick(View view) {
    if (webView.getLayoutParams().height < 1) {
      ViewUtils2.matchSize(imageView, webView);
    }
    webView.loadRemoteHtml(mediaInfo.label);
    imageView.setVisibility(GONE);
    webView.setVisibility(VISIBLE);
  }

  /**
   * An empty URL hides the whole view. Otherwise the other children are hidden and the image is
   * laid out at its fitted size, which is applied only when both sides are positive. Glide is
   * still asked to resize to that size either way.
   */
  private void loadImageInfo(int containerWidth, DsApiImageInfo imageInfo) {
    if (!TextUtils.isEmpty(imageInfo.url)) {
      setVisibility(VISIBLE);
      ViewUtils2.hideViews(webView, videoView, container);
      imageView.setForeground(null);
      Size size = computeFitSize(imageInfo.width, imageInfo.height, containerWidth, getMaxHeight());
      if (size.getWidth() > 0 && size.getHeight() > 0) {
        imageView.setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
      }
      Glide.with(this)
              .load(imageInfo.url)
              .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
              .into(new MediaImageTarget());
    } else {
      setVisibility(GONE);
    }
  }

  /**
   * Runs on a poster click. With the click listener that setToDefaults installs, the final
   * performClick reaches onClick, which starts playback through resumePlayback. The ended listener
   * shows the poster again when the video finishes.
   */
  private void startVideoPlayback() {
    if (!endedListenerAdded) {
      videoView.addListener(new VideoPlayerView.PlaybackListenerAdapter() {
        @Override
        public void onEnded() {
          imageView.setVisibility(VISIBLE);
        }
      });
      endedListenerAdded = true;
    }
    // A height below 1 means no size has been applied yet, so the player copies the poster's size
    // instead of collapsing.
    if (videoView.getLayoutParams().height < 1) {
      ViewUtils2.matchSize(imageView, videoView);
    }
    // Uses the signed-in user's primary language, or the app's default interface language when
    // there is no user.
    String language = SessionManager2.getInstance().getUser() != null ? SessionManager2.getInstance().getUser().primaryLanguage : AppConfig.getInstance().getSettings().defaultInterfaceLanguage;
    videoView.setPreferredLanguage(language);
    videoView.setVideoSource(Uri.parse(mediaInfo.media.url), mediaInfo.media.mimeType, mediaInfo.media.cookies);
    // INVISIBLE rather than GONE keeps the poster's space in the layout while the player takes
    // over.
    imageView.setVisibility(INVISIBLE);
    videoView.setVisibility(VISIBLE);
    videoView.performClick();
  }

  private void showSingleImage() {
    displayState = DISPLAY_STATE_IMAGE;
    loadImageInfo(mediaInfo.width, mediaInfo.image);
    // A selected item gets the pending live-stream overlay on top of its image.
    if (mediaInfo.isSelected) {
      imageView.setForegroundResource(R.drawable.live_stream_pending_overlay);
    }
  }

  /**
   * Takes either API image infos or local URIs, with the API list winning when both are given. If
   * both are null the adapter is empty and pageCount is 0.
   */
  private void showImageGallery(List<DsApiImageInfo> images, List<Uri> imageUris) {
    displayState = DISPLAY_STATE_GALLERY;
    int numPages = 0;
    setVisibility(VISIBLE);
    ViewUtils2.hideViews(imageView, webView, videoView);
    ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getContext());
    if (null != images) {
      imagePagerAdapter.setImageInfos(images);
      numPages = images.size();
    } else if (null != imageUris) {
      imagePagerAdapter.setUris(imageUris);
      numPages = imageUris.size();
    }
    pager.setAdapter(imagePagerAdapter);
    pagerIndicator.attachToPager(pager);
    ViewUtils2.showViews(container, pager, previousButton, nextButton, pagerIndicator);
    final int pageCount = numPages;
    // Removes the previous gallery's listener first, otherwise each rebind would stack another one
    // that toggles the buttons with a stale page count.
    if (pageChangeListener != null) {
      pager.removeOnPageChangeListener(pageChangeListener);
    }
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position,
              float positionOffset,
              int positionOffsetPixels) {
        // The previous button is hidden on the first page and the next button on the last page.
        previousButton.setVisibility(position == 0 ? GONE : VISIBLE);
        // With 3 pages, position 2 hides next and position 0 hides previous; a single page hides
        // both.
        nextButton.setVisibility(position == pageCount - 1 ? GONE : VISIBLE);
      }

      @Override
      public void onPageSelected(int position) {
        // Read by getCurrentlyDisplayedImagePosition; it changes only on a page selection, not
        // when a new gallery is set.
        currentImagePosition = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    pager.addOnPageChangeListener(pageChangeListener);
    previousButton.setOnClickListener(this::scrollToPrevious);
    nextButton.setOnClickListener(this::scrollToNext);
  }

  /**
   * When the player was never created this returns before setting the state, so displayState stays
   * NONE.
   */
  private void showVideoPreview() {
    if (videoView == null) {
      return;
    }
    displayState = DISPLAY_STATE_VIDEO;
    setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    // A selected stream that has not loaded yet gets the pending overlay; every other case gets
    // the play overlay.
    if (mediaInfo.isSelected && !mediaInfo.isLoaded) {
      imageView.setForegroundResource(R.drawable.live_stream_pending_overlay);
    } else {
      imageView.setForegroundResource(R.drawable.ic_video_play_overlay);
    }
    videoView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();
    // The holder sizes the player's layout params against this view's height cap before the poster
    // is fitted.
    mediaInfo.maxHeight = getMaxHeight();
    mediaInfo.applySize(videoLayoutParams);
    videoView.setVisibility(VISIBLE);
    ViewUtils2.hideViews(imageView, webView, container);
    if (mediaInfo.hasImage()) {
      DsApiImageInfo image = mediaInfo.image;
      Size size = computeFitSize(image.width, image.height, mediaInfo.width, getMaxHeight());
      if (size.getWidth() > 0 && size.getHeight() > 0) {
        imageView.setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
      }
      Glide.with(this)
              .load(mediaInfo.image.url)
              .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
              .into(new MediaImageTarget() {
                @Override
                public void onLoadFailed(Drawable drawable) {
                  super.onLoadFailed(drawable);
                  if (mediaInfo.isSelected) {
                    setDefaultLiveStreamImage(mediaInfo);
                  } else {
                    // Fall back to the size reserved for the video
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = videoView.getLayoutParams().width;
                    layoutParams.height = videoView.getLayoutParams().height;
                    imageView.setLayoutParams(layoutParams);
                  }
                }
              });
      // The poster stays visible and the player hidden until a click starts playback.
      imageView.setVisibility(VISIBLE);
      videoView.setVisibility(GONE);
      // External videos get no play-on-click handler here, so taps on their poster take whatever
      // click listener the image view already has.
      if (!MediaResolver.MediaTypeChecker.isExternalVideo(mediaInfo.media)) {
        imageView.setOnClickListener(this::onImageClick);
      }
    } else {
      // Without a poster image, a selected item shows the live-stream cover, and anything else
      // shows a grey 4:3 placeholder that starts playback when clicked.
      videoView.setVisibility(GONE);
      imageView.setVisibility(VISIBLE);
      if (mediaInfo.isSelected) {
        setDefaultLiveStreamImage(mediaInfo);
      } else {
        setDefaultCoverImageForVideo(imageView);
        imageView.setOnClickListener(this::onCoverClick);
      }
    }
  }

  private void showWebPreview() {
    if (webView == null) {
      return;
    }
    // Like the video path, this returns early without a web view and leaves the state at NONE.
    displayState = DISPLAY_STATE_WEB;
    mediaInfo.maxHeight = getMaxHeight();
    // The web view is sized from the holder first, so both the direct-load path and the poster
    // path start with a laid-out view.
    mediaInfo.applySize(webView.getLayoutParams());
    webView.setVisibility(VISIBLE);
    ViewUtils2.hideViews(imageView, videoView, container);
    webView.setWebViewClient(new PageFinishedWebViewClient());
    webView.setWebChromeClient(webChromeClient);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // Direct loading replaces the page-fit client set above and skips the poster, so the page is
    // shown at the holder's size without a click.
    if (mediaInfo.loadDirectly) {
      // Load the page right away and strip its cookie banner once it has finished
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          // Runs a script after each page load that removes a fixed element id if the page has it.
          view.loadUrl(new StringBuilder().append("javascript:(function() {")
                  .append("var cookieBanner = document.getElementById('artdeco-global-alert-container');if (typeof(cookieBanner) != 'undefined' && cookieBanner != null) {cookieBanner.parentNode.removeChild(cookieBanner);}")
                  .append("})()").toString());
        }
      });
      webView.loadUrl(mediaInfo.media.url);
      return;
    }
    if (mediaInfo.hasImage()) {
      DsApiImageInfo image = mediaInfo.image;
      Size size = computeFitSize(image.width, image.height, mediaInfo.width, getMaxHeight());
      if (size.getWidth() > 0 && size.getHeight() > 0) {
        imageView.setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
      }
      Glide.with(this)
              .load(mediaInfo.image.url)
              .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
              .into(new MediaImageTarget());
    } else {
      setDefaultCoverImageForVideo(imageView);
    }
    // Articles get their own overlay; other web media get the play overlay.
    if (mediaInfo.isArticle) {
      imageView.setForegroundResource(R.drawable.article_overlay);
    } else {
      imageView.setForegroundResource(R.drawable.ic_video_play_overlay);
    }
    imageView.setOnClickListener(this::onWebClick);
    // Hidden until onWebClick loads the content, leaving only the poster visible.
    webView.setVisibility(GONE);
  }

  /**
   * Reads the styled attributes, inflates the layout, creates the optional web view and player,
   * then resets every child with setToDefaults. A missing android:clickable attribute parses as
   * false.
   */
  private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray attributes =
            context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.MEDIA_VIEW, defStyleAttr, 0);
    if (null != attrs) {
      this.clickable = Boolean.valueOf(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable"));
    }
    // Styleable index 2: whether web and video content may be shown
    boolean allowWebsite = attributes.getBoolean(2, true);
    // Both optional children hang on the same attribute, so disabling it removes web and video
    // support together.
    boolean allowVideo = allowWebsite;
    // Styleable index 1
    useDefaultCover = attributes.getBoolean(1, true);
    // Recycled before inflation; the TypedArray is not read after this point.
    attributes.recycle();
    LayoutInflater.from(context).inflate(R.layout.view_media, this, true);
    imageView = findViewById(R.id.media_image);
    if (allowVideo) {
      webView = WebViewContentLoader.createWebView(this);
      if (null != webView) {
        webView.setId(R.id.media_webview);
        webChromeClient = new FullscreenChromeClient();
        defaultWebViewClient = new WebViewClient();
      }
    }
    if (allowVideo) {
      videoView = new ExoPlayerView(context, attrs, defStyleAttr);
      videoView.setId(R.id.media_video);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      videoView.setLayoutParams(layoutParams);
      // This is the same params object the player already holds, so the centred gravity takes
      // effect when the player is added.
      layoutParams.gravity = Gravity.CENTER;
      addView(videoView);
    }
    pager = findViewById(R.id.media_pager);
    container = findViewById(R.id.media_pager_container);
    previousButton = findViewById(R.id.media_pager_prev_btn);
    nextButton = findViewById(R.id.media_pager_next_btn);
    pagerIndicator = findViewById(R.id.media_pager_indicator);
    // Runs before the background is set. At that point the background is usually null, so
    // setToDefaults' white background is overridden by the branch below.
    setToDefaults();
    if (isInEditMode()) {
      setBackgroundResource(R.drawable.media_view_edit_background);
    } else {
      setBackgroundResource(R.color.subscription_button_text);
    }
  }

  private boolean isImageMedia() {
    return mediaInfo.hasImage();
  }

  private boolean isGalleryMedia() {
    return mediaInfo.hasGallery();
  }

  /**
   * An external video is treated as video only when useDefaultCover is on; otherwise it falls
   * through to the web preview, because isLiveOrStream accepts any media.
   */
  private boolean isVideoMedia() {
    return mediaInfo.hasMedia() && MediaResolver.MediaTypeChecker.isVideo(mediaInfo.media) && (useDefaultCover || !MediaResolver.MediaTypeChecker.isExternalVideo(mediaInfo.media));
  }

  private boolean isLiveOrStream() {
    return mediaInfo.hasMedia();
  }

  /**
   * Drives the player through its own play button.
   */
  public void resumeVideo() {
    videoView.clickPlayButton();
  }

  public void setMediaInfo(PostMediaHolder mediaInfo) {
    if (mediaInfo != null) {
      bindMediaInfo(mediaInfo);
    }
  }

  /**
   * Remembers whether a gallery was shown before clearing, so the images-changed callback fires
   * only when gallery content actually goes away. The web view is cleared only if it has loaded a
   * URL, and the player is released.
   */
  public void resetView() {
    boolean hadGallery = displayState == DISPLAY_STATE_GALLERY;
    if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
      WebViewContentLoader.clearWebView(webView);
    }
    if (videoView != null) {
      videoView.releasePlayer();
    }
    setToDefaults();
    if (hadGallery && imagesChangedListener != null) {
      imagesChangedListener.run();
    }
  }

  /** Runs when a shown image gallery is cleared. */
  public void setOnImagesChangedListener(Runnable listener) {
    imagesChangedListener = listener;
  }

  /**
   * Plays the given media in the inline player at once, without a poster or a display-state
   * change.
   */
  public void setPostMedia(DsApiPostMedia postMedia) {
    String language = SessionManager2.getInstance().getUser() != null ? SessionManager2.getInstance().getUser().primaryLanguage : AppConfig.getInstance().getSettings().defaultInterfaceLanguage;
    videoView.setPreferredLanguage(language);
    videoView.setVideoSource(Uri.parse(postMedia.url), postMedia.mimeType, postMedia.cookies);
    videoView.setVisibility(VISIBLE);
    videoView.resumePlayback();
  }

  /**
   * Shows a video thumbnail loaded from the URI at the fixed thumbnail dimensions with a play
   * overlay, or hides the view when the URI is null.
   */
  public void setVideoUri(Uri videoUri) {
    if (videoUri != null) {
      setVisibility(VISIBLE);
      ViewUtils2.hideViews(webView, videoView, container);
      imageView.setForegroundResource(R.drawable.ic_video_play_overlay);
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      int containerWidth = getResources().getDimensionPixelSize(R.dimen.video_thumbnail_width);
      layoutParams.width = containerWidth;
      layoutParams.height = getResources().getDimensionPixelSize(R.dimen.video_thumbnail_height);
      imageView.setLayoutParams(layoutParams);
      Glide.with(this)
              .load(videoUri)
              .into(new MediaImageTarget());
    } else {
      setVisibility(GONE);
    }
  }

  /**
   * Same as the other overload, but Glide resizes to the given size and the image view's layout
   * params stay as they are.
   */
  public void setVideoUri(Uri videoUri, int containerWidth, int containerHeight) {
    if (videoUri != null) {
      setVisibility(VISIBLE);
      ViewUtils2.hideViews(webView, videoView, container);
      imageView.setForegroundResource(R.drawable.ic_video_play_overlay);
      Glide.with(this)
              .load(videoUri).override(containerWidth, containerHeight).into(new MediaImageTarget());
    } else {
      setVisibility(GONE);
    }
  }

  public int getCurrentlyDisplayedImagePosition() {
    return currentImagePosition;
  }

  public PostMediaHolder getMediaInfo() {
    return mediaInfo;
  }

  /**
   * The adapter exists only after a gallery has been shown, and each new gallery creates a new
   * adapter, so the listener must be set again after every gallery bind.
   */
  public void setGalleryListener(ImagePagerAdapter.OnPageClickListener listener) {
    if (pager != null && pager.getAdapter() != null) {
      ((ImagePagerAdapter) pager.getAdapter()).setListener(listener);
    }
  }

  public void setVideoListener(VideoPlayerView.PlaybackListener listener) {
    if (videoView != null) {
      videoView.addListener(listener);
    }
  }

  /**
   * The checks run in priority order: video, then any other media as web, then gallery, then
   * single image, then a selected placeholder. Returns true and shows the view when the holder has
   * any media, and otherwise hides every child and the view itself and returns false.
   */
  public boolean bindMediaInfo(PostMediaHolder mediaInfo) {
    this.mediaInfo = mediaInfo;
    displayState = DISPLAY_STATE_NONE;
    if (mediaInfo != null && mediaInfo.hasAnyMedia()) {
      if (isVideoMedia()) {
        showVideoPreview();
      } else if (isLiveOrStream()) {
        showWebPreview();
      } else if (isGalleryMedia()) {
        showImageGallery(mediaInfo.gallery, null);
      } else if (isImageMedia()) {
        showSingleImage();
      } else if (mediaInfo.isSelected) {
        setDefaultLiveStreamImage(mediaInfo);
      }
      setVisibility(VISIBLE);
      return true;
    }
    displayState = DISPLAY_STATE_NONE;
    ViewUtils2.hideViews(imageView, webView, videoView, container);
    setVisibility(GONE);
    return false;
  }

  /**
   * Shared handler for the children wired in setToDefaults. A tap on the player resumes playback,
   * then the tap goes to the external click listener, or to the parent when no listener is set and
   * the view is not clickable.
   */
  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.media_video) {
      videoView.resumePlayback();
    }
    if (clickListener != null) {
      clickListener.onClick(view);
    } else if (!clickable && getParent() instanceof View) {
      ((View) getParent()).performClick();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pauses a playing video when the view leaves the window; web content is left alone.
    if ((getDisplayState() & VIDEO) != 0) {
      if (videoView.isPlayable()) {
        videoView.pausePlayback();
      }
    }
  }

  @Override
  protected void onDisplayHint(int hint) {
    super.onDisplayHint(hint);
    // Resumes only what this method paused, and clears the flag so a repeated visible hint does
    // nothing.
    if (hint == VISIBLE && pausedForHint) {
      if ((getDisplayState() & WEB) != 0) {
        webView.onResume();
      } else if ((getDisplayState() & VIDEO) != 0) {
        videoView.resumePlayback();
      }
      pausedForHint = false;
    } else if (hint != VISIBLE && !fullScreenInProgress) {
      if ((getDisplayState() & WEB) != 0) {
        // Only web previews backed by media are paused.
        if (mediaInfo.hasMedia()) {
          webView.onPause();
          pausedForHint = true;
        }
      } else if ((getDisplayState() & VIDEO) != 0) {
        if (videoView.isPlayable()) {
          videoView.pausePlayback();
          pausedForHint = true;
        }
      }
    }
  }

  @Override
  public void onExitFullScreen(View view) {
    // The flag is cleared only when a listener is registered; without one it keeps its last value.
    if (fullscreenListener != null) {
      fullscreenListener.onExitFullScreen(view);
      fullScreenInProgress = false;
    }
  }

  @Override
  public boolean onLongClick(View view) {
    // Long clicks on the image view arrive here and go to the external listener; without one the
    // event is reported as not consumed.
    if (longClickListener != null) {
      return longClickListener.onLongClick(view);
    } else {
      return false;
    }
  }

  public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener listener) {
    if (videoView != null) {
      videoView.setCaptionsChangeListener(listener);
    }
  }

  /**
   * Fills the image with a light grey colour and sizes it 4:3 from the holder's width using
   * integer math: 800 wide gives 600 high, 801 gives 600 too. Needs mediaInfo to be bound.
   */
  public void setDefaultCoverImageForVideo(ForegroundImageView imageView) {
    ColorDrawable placeholderDrawable = new ColorDrawable(0xfff8f8f8);
    imageView.setImageDrawable(placeholderDrawable);
    imageView.setForegroundResource(R.drawable.ic_video_play_overlay);
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    layoutParams.width = mediaInfo.width;
    layoutParams.height = layoutParams.width * 3 / 4;
    imageView.setLayoutParams(layoutParams);
    imageView.setVisibility(VISIBLE);
  }

  /**
   * The cover is fitted with the same rule as images, using its intrinsic size against the
   * holder's width and this view's height cap.
   */
  public void setDefaultLiveStreamImage(PostMediaHolder postMediaHolder) {
    imageView.setVisibility(VISIBLE);
    Drawable coverDrawable = getResources().getDrawable(R.drawable.live_stream_cover, null);
    imageView.setImageDrawable(coverDrawable);
    Size size = computeFitSize(coverDrawable.getIntrinsicWidth(), coverDrawable.getIntrinsicHeight(), postMediaHolder.width, getMaxHeight());
    if (size.getWidth() > 0 && size.getHeight() > 0) {
      imageView.setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
    }

    // The play overlay appears only once a selected stream is loaded; otherwise no overlay is
    // shown.
    if (postMediaHolder.isSelected && postMediaHolder.isLoaded) {
      imageView.setForegroundResource(R.drawable.ic_video_play_overlay);
    } else {
      imageView.setForeground(null);
    }
  }

  public void setForegroundIcon() {
    if (imageView != null) {
      imageView.setVisibility(VISIBLE);
      imageView.setForegroundResource(R.drawable.ic_video_play_overlay);
    }
  }

  /**
   * Registers this view, not the given listener, with the chrome client and the player, so the
   * fullscreen callbacks pass through here to update fullScreenInProgress before they are
   * forwarded.
   */
  public void setFullScreenListener(FullscreenChromeClient.FullscreenListener customViewListener) {
    this.fullscreenListener = customViewListener;
    if (webChromeClient != null) {
      webChromeClient.setListener(this);
    }
    if (videoView != null) {
      videoView.setFullscreenListener(this);
    }
  }

  /**
   * Shows local image URIs as a gallery without binding a holder, so mediaInfo keeps its previous
   * value.
   */
  public void setImageGallery(List<Uri> images) {
    showImageGallery(null, images);
  }

  /**
   * Wraps the image in a holder that has only an image, so bindMediaInfo takes the gallery or
   * single-image path. A null image is ignored and the view keeps its state.
   */
  public void setImageInfo(DsApiImageInfo image) {
    if (null != image) {
      PostMediaHolder mediaInfo = new PostMediaHolder(image, null, null);
      bindMediaInfo(mediaInfo);
    }
  }

  /**
   * The image spans the width and wraps its height, with no fitting to a height cap.
   */
  public void setImageUri(Uri imageUri) {
    if (null != imageUri) {
      setVisibility(VISIBLE);
      ViewUtils2.hideViews(webView, videoView, container);
      imageView.setForeground(null);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
      imageView.setLayoutParams(layoutParams);
      Glide.with(this)
              .load(imageUri)
              .into(new MediaImageTarget());
    } else {
      setVisibility(GONE);
    }
  }

  /**
   * Stores the listener instead of passing it to super, because the view's own click listener must
   * stay this so that children can route clicks through onClick.
   */
  @Override
  public void setOnClickListener(OnClickListener onClickListener) {
    this.clickListener = onClickListener;
    this.clickable = true;
  }

  @Override
  public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
    this.longClickListener = onLongClickListener;
  }

  /**
   * Set on the image view as well, because it handles its own touches and would otherwise keep
   * them from reaching this view's listener.
   */
  @Override
  public void setOnTouchListener(OnTouchListener onTouchListener) {
    imageView.setOnTouchListener(onTouchListener);
    super.setOnTouchListener(onTouchListener);
  }

  /**
   * Hides every child and clears their listeners and web clients, then points child clicks at
   * onClick. The white background is applied only when none is set.
   */
  public void setToDefaults() {
    if (getBackground() == null) {
      setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ds_white));
    }
    if (null != imageView) {
      imageView.setImageBitmap(null);
      imageView.setForeground(null);
      imageView.setVisibility(GONE);
      imageView.setOnClickListener(this);
      imageView.setOnLongClickListener(this);
      imageView.setFocusable(true);
    }
    if (null != webView) {
      webView.setVisibility(GONE);
      webView.setOnTouchListener(null);
      webView.setWebViewClient(null);
      webView.setWebChromeClient(null);
    }
    if (null != videoView) {
      videoView.setVisibility(GONE);
      videoView.setOnClickListener(this);
    }
    if (null != container) {
      container.setVisibility(View.GONE);
      pager.setOnTouchListener(null);
      container.setOnClickListener(this);
    }
    // Calls super directly, so the overridden setOnClickListener neither replaces the external
    // listener nor sets clickable.
    super.setOnClickListener(this);
  }

  /**
   * Shows fullscreen content only when the registered listener agrees, and records the answer so
   * onDisplayHint does not pause while fullscreen is shown.
   */
  @Override
  public boolean shouldShowCustomView(View view) {
    if (fullscreenListener != null) {
      fullScreenInProgress = fullscreenListener.shouldShowCustomView(view);
      return fullScreenInProgress;
    } else {
      fullScreenInProgress = false;
    }
    return false;
  }

  public boolean isVideoPlaying() {
    // Returns whether the player can play, which is also the condition the pause paths test before
    // pausing.
    return videoView.isPlayable();
  }

  public int getDisplayState() {
    return displayState;
  }

  /**
   * Resizes the web view to its content once a page has finished loading.
   */
  public static class PageFinishedWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      ViewUtils2.fitToContent(webView);
    }
  }

  /**
   * Glide target for every poster and image load in this view. It shows the result in imageView
   * and starts the drawable if it is animatable.
   */
  public class MediaImageTarget extends SimpleTarget<Drawable> {
    @Override
    public void onResourceReady(@NonNull Drawable drawable, Transition<? super Drawable> transition) {
      showDrawable(drawable, transition);
    }

    /**
     * Replaces the image with an error graphic and keeps it visible, so a failed load still takes
     * up its space.
     */
    @Override
    public void onLoadFailed(Drawable drawable) {
      if (imageView != null) {
        imageView.setImageResource(R.drawable.image_load_error);
        imageView.setVisibility(VISIBLE);
      }
    }

    public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
      // Checks imageView for null because a load can finish at any time after it starts.
      if (imageView != null) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(drawable);
        if (drawable instanceof Animatable) {
          Animatable animatable = (Animatable) drawable;
          animatable.start();
        }
      }
    }
  }
}
