/*
 * Shows a manager's report for one broadcast: the sender, the first attached post or an image, the
 * attached documents and a column of recipient statistics. onCreate reads the broadcast id from
 * the arguments. onCreateView then either binds details already in ContentCache or starts a fetch
 * through BroadcastComposeTaskFragment. That fetch's callback, onBroadcastDetails, stores the
 * result in the cache and binds it, so the cache is the state shared between fetching and
 * rendering. Swipe refresh is throttled through lastRefreshMillis. Clicks lead to the full post, a
 * live stream, a document or the stats screen, and activity results go to the live stream launcher
 * before the superclass.
 */
package com.garlevio.android.voicestorm.broadcast;

import livestream.ActivityResultHelper;

import app.locale.AvatarLoader;
import app.locale.DateFormatter;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsDispatcher;
import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.FullscreenChromeClient;
import app.api.MediaResolver;
import app.api.PostHelper;

import app.databinding.BroadcastStatItemBinding;
import app.databinding.FragmentManagerBroadcastReportBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import core.AppConfig;

import java.util.Iterator;
import java.util.List;

public class ManagerBroadcastReportFragment extends ProgressFragment implements
  SwipeRefreshLayout.OnRefreshListener, DocumentsView.DocumentEventListener,
  ContentCache.PostObserver {
  /**
   * Set only when onCreateView runs with a non-zero broadcastId; most methods below use it without
   * a null check, so they assume the view was created.
   */
  private FragmentManagerBroadcastReportBinding binding;
  /**
   * Zero means the argument was missing, and onCreateView then returns no view at all.
   */
  private long broadcastId;
  public static final String FRAGMENT_TAG = ManagerBroadcastReportFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Start time of the most recent fetch, set by refreshBroadcastDetails and read by onRefresh to
   * throttle pulls.
   */
  private long lastRefreshMillis;
  /**
   * True only when the broadcast has at least one recipient and at least one available stat; it
   * chooses between the full stats rows and the single self-delivered row, and gates openStats.
   */
  private boolean hasRecipients;
  /**
   * Recreated on every live stream click and kept so onActivityResult can hand it the result.
   */
  private ActivityResultHelper liveStreamLauncher;

  public ManagerBroadcastReportFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Defaults to 0 when the argument is absent, which onCreateView treats as nothing to show.
    broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Without an id there is nothing to load, so the fragment shows no view.
    if (broadcastId == 0) {
      return null;
    }
    binding = FragmentManagerBroadcastReportBinding.inflate(inflater, container, false);
    binding.setFragment(this);
    // When the cache reports stale details, the spinner is shown and binding waits for the fetch
    // callback; otherwise cached details are bound at once.
    if (ContentCache.isBroadcastStale(broadcastId)) {
      binding.swipeRefresh.setRefreshing(true);
      refreshBroadcastDetails();
    } else {
      bindBroadcastDetails();
    }
    return binding.getRoot();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the post observer that bindBroadcastDetails may have registered, so the cache does not
    // keep calling a fragment whose view is gone.
    ContentCache.unregisterPostObserver(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Tells the media view it is hidden so it can pause playback; onResume sends the matching
    // VISIBLE hint.
    dispatchMediaDisplayHint(View.INVISIBLE);
  }

  @Override
  public void onRefresh() {
    // A pull 30 seconds after the last fetch (30000 < 60000) only hides the spinner, while one 61
    // seconds later fetches again; the initial fetch also sets the timestamp, so pulls in the
    // first minute after opening a stale report are ignored.
    if (System.currentTimeMillis() - lastRefreshMillis < 60000) {
      binding.swipeRefresh.setRefreshing(false);
    } else {
      refreshBroadcastDetails();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    dispatchMediaDisplayHint(View.VISIBLE);
  }

  @Override
  public void onViewed() {
    // no-op.
  }

  @Override
  public void onSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {
    // no-op.
  }

  @SuppressWarnings("unused")
  @CallbackKeep
  private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
    if (DsApiUtilities.isSuccess(response)) {
      // The result goes into the cache first because bindBroadcastDetails reads from ContentCache,
      // not from the response.
      ContentCache.putBroadcastDetails(response.result);
      bindBroadcastDetails();
    } else {
      // The retry callback is built from the name refreshBroadcastDetails, so a retry repeats the
      // whole fetch and resets the throttle time.
      handleApiErrors(true, null, createCallback("refreshBroadcastDetails"),
        response.error);
    }
    // The spinner is cleared on both success and failure.
    binding.swipeRefresh.setRefreshing(false);
  }

  @CallbackKeep
  private void refreshBroadcastDetails() {
    // Stamped before the request is made, so the one-minute throttle counts from when the fetch
    // starts.
    lastRefreshMillis = System.currentTimeMillis();
    BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcast(broadcastId, createCallback("onBroadcastDetails"));
  }

  private void dispatchMediaDisplayHint(int displayHint) {
    if (binding != null) {
      binding.broadcastDetail.mediaView.dispatchDisplayHint(displayHint);
    }
  }

  /**
   * A missing sender and a sender with a non-positive id are treated the same way, as having no
   * profile to open.
   */
  private static boolean isInvalidUser(DsApiUserOverview user) {
    return user == null || user.userId <= 0;
  }

  private void bindSenderInfo(final DsApiUserOverview overview) {
    if (isInvalidUser(overview)) {
      // The avatar and click listener are cleared explicitly so a rebind after refresh does not
      // keep the previous sender's image or profile link.
      AvatarLoader.clear(binding.senderAvatar);
      binding.senderLayout.setOnClickListener(null);
    } else {
      AvatarLoader.load(binding.senderAvatar, overview);
      binding.senderLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ActivityNavigator.openUserProfile(getContext(), overview.userId);
        }
      });
    }
  }

  private void bindBroadcastDetails() {
    // Everything below depends on cached details; when the cache has none the view is left as it
    // is.
    final DsApiBroadcastDetails details = ContentCache.getBroadcastDetails(broadcastId);
    if (details != null) {
      binding.setDetails(details);
      binding.setSender(details.senderInfo);
      binding.setSentDate(DateFormatter.formatDate(getContext(), details.sentDate));
      bindSenderInfo(details.senderInfo);


      final int[] availableStats = BroadcastStatsHelper.getAvailableStats(details);
      // For example, 12 recipients and two available stats give true, while 0 recipients gives
      // false whatever the stats, which leads to the self-delivered row further down.
      hasRecipients = 0 < details.recipients.total && availableStats.length > 0;

      // Only the first post of the broadcast is shown and wired for clicks.
      if (details.posts != null && !details.posts.isEmpty()) {
        DsApiPost post = details.posts.get(0);
        binding.broadcastDetail.postTitle.setText(post.title);
        final PostMediaHolder mediaHolder = new PostMediaHolder();

        // The holder is sized to the screen width, and the same width is used to pick the post
        // image and to resolve its media.
        mediaHolder.width = getHelperActivity().getScreenWidth();
        mediaHolder.image = DsApiUtilities.getPostImage(post, getHelperActivity().getScreenWidth());
        MediaResolver.resolveMedia(post, getHelperActivity().getScreenWidth(), mediaHolder);


        // A multi-image gallery replaces the single image: the image is set to null, gallery
        // images are sized to the screen width and half the screen height, and the media view is
        // resized to the holder's maxHeight.
        if (PostHelper.hasMultipleGalleryImages(post)) {
          mediaHolder.gallery = DsApiUtilities.getGalleryImages(post.imageGallery, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2);
          mediaHolder.image = null;
          binding.broadcastDetail.mediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHolder.maxHeight));
        }
        binding.broadcastDetail.mediaView.setMediaInfo(mediaHolder);
        boolean providerShareable = PostHelper.isProviderShareable(post.provider);
        BroadcastDetailView.setBroadcastAttachmentLine1(binding.broadcastDetail, providerShareable);
        BroadcastDetailView.setBroadcastAttachmentLine1(binding.broadcastDetail, providerShareable);

        AuthorView authorView = binding.broadcastDetail.getRoot().findViewById(R.id.card_header_author_layout);
        authorView.bindAuthor(post.author, post.provider);
        // Returning true from shouldShowCustomView means MediaView.openFullscreen has taken over
        // the fullscreen view.
        binding.broadcastDetail.mediaView.setFullScreenListener(new FullscreenChromeClient.FullscreenListener() {
          @Override
          public void onExitFullScreen(View view) {
            FullscreenWebViewActivity.closeActivity();
          }

          @Override
          public boolean shouldShowCustomView(View view) {
            // Opens the media view's fullscreen mode for this post's id; returning true tells the
            // chrome client not to show the custom view itself.
            MediaView.openFullscreen(getContext(), binding.broadcastDetail.mediaView, view, post.postId);
            return true;
          }
        });
        // Live stream labels and the event date are filled from the same first post.
        bindPostStatus(post);
        bindEventDate(post);


        // The observable can be null, in which case no observer is registered; a registered
        // observer is removed in onDestroyView.
        ContentCache.PostObservable observable = ContentCache.getPostObservable(post.postId);
        if (observable != null) {
          observable.registerObserver(this);
        }

        // Construct the click listener against the post
        View.OnClickListener onOpen = v -> onAttachmentClicked(mediaHolder,post,v);
        // The attachment row and the media view share one listener, so both go through the same
        // play-button and live-stream checks in onAttachmentClicked.
        binding.broadcastDetail.attachmentLayout.setOnClickListener(onOpen);
        binding.broadcastDetail.mediaView.setOnClickListener(onOpen);

      }


      if (details.images != null && !details.images.isEmpty()) {
        // When the broadcast also carries images, this replaces any post media set above with the
        // image best matching the screen width and makes that image's URL pinch-zoomable.
        binding.broadcastDetail.mediaView.setMediaInfo(new PostMediaHolder(DsApiUtilities.getImageForWidth(details.images, getHelperActivity().getScreenWidth()), null, null));
        PinchToZoomActivity.attachZoomTouchListener(binding.broadcastDetail.mediaView, binding.broadcastDetail.mediaView.getMediaInfo().image.url);
      }

      // The attachment area is hidden only when there is neither a post nor an image.
      if ((details.posts == null || details.posts.size() < 1) && (details.images == null || details.images.isEmpty())) {
        binding.broadcastDetail.attachmentLayout.setVisibility(View.GONE);
      }


      // A null or empty document list hides the documents section; otherwise this fragment becomes
      // its event listener for clicks.
      if (details.documents == null || details.documents.size() == 0) {
        binding.documents.setVisibility(View.GONE);
      } else {
        binding.documents.setVisibility(View.VISIBLE);
        binding.documents.setDocuments(details.documents);
        binding.documents.setEventListener(this);
      }

      // Rows are cleared first so that rebinding after a refresh does not append a second set of
      // stats.
      binding.statsContainer.removeAllViews();


      // Rows are added in this order: all recipients, viewed, read confirmations (only when
      // requested), then post shares or post views.
      if (hasRecipients) {
        BroadcastStatItemBinding statsRecipients = BroadcastStatItemBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
        statsRecipients.statText.setText(ViewUtils.fromHtml(getString(R.string.app_strAllRecipients, ViewUtils.formatNumber(details.recipients.total))));


        BroadcastStatItemBinding statsViewed = BroadcastStatItemBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
        // Each percentage row passes a count and the recipient total to formatPercent, for example
        // 3 views and 12 recipients give formatPercent(3, 12).
        statsViewed.statText.setText(ViewUtils.fromHtml(getString(R.string.app_strBroadcastStatViewed, ViewUtils.formatPercent(details.stats.views, details.recipients.total))));

        if (details.readConfirmationRequested) {
          BroadcastStatItemBinding statsReadConfirmations = BroadcastStatItemBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
          statsReadConfirmations.statText.setText(ViewUtils.fromHtml(getString(R.string.app_strBroadcastStatReadConfirmation, ViewUtils.formatPercent(details.stats.readConfirmations, details.recipients.total))));
        }
        if (details.posts != null && !details.posts.isEmpty()) {
          BroadcastStatItemBinding statsView = BroadcastStatItemBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
          // A sharable post reports unique shares, and any other post reports unique views; the
          // stats activity chooses its last tab the same way.
          if (details.posts.get(0).sharable) {
            statsView.statText.setText(ViewUtils.fromHtml(getString(R.string.app_strBroadcastStatPostShared, ViewUtils.formatPercent(details.stats.uniquePostShares, details.recipients.total))));

          } else {
            statsView.statText.setText(ViewUtils.fromHtml(getString(R.string.app_strBroadcastStatPostViewed, ViewUtils.formatPercent(details.stats.uniquePostViews, details.recipients.total))));
          }
        }
      } else {
        // With no recipients or no stats, a single non-clickable row is shown and the stats
        // indicator is hidden.
        BroadcastStatItemBinding statsView = BroadcastStatItemBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
        statsView.statText.setText(getString(R.string.app_strDeliveredSelf));
        statsView.statText.setClickable(false);
        binding.statsIndicator.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Receives the holder and post captured by the listener built in bindBroadcastDetails.
   */
  private void onAttachmentClicked(PostMediaHolder mediaHolder, DsApiPost post, View v) {
    // Clicks on the play button, or on the video while it has media, don't open the post
    int id = v.getId();
    // A click on the play button, or on the video while the holder has media, is left to the media
    // view; any other click opens the post, or the live stream when the post is one.
    if (id != R.id.video_play_button && (id != R.id.media_video || !mediaHolder.hasMedia())) {
      if (post.isLiveStream) {
        // A fresh launcher replaces any earlier one, so only the latest launch receives activity
        // results.
        liveStreamLauncher = new ActivityResultHelper(getActivity());
        liveStreamLauncher.openLiveStream(post);
      } else {
        openPost(post.postId);
      }
    }
  }

  /**
   * Hides the documents spinner before handing over the list.
   */
  public void bindDocuments(DsApiBroadcastDetails details) {
    binding.documentsProgress.setVisibility(View.GONE);
    binding.documents.setDocuments(details.documents);
  }

  /**
   * Lists division names, with the first one formatted through the team string and the rest
   * appended after ", ". Then comes a line with the text and the search type label, looked up by
   * the enum's ordinal. For example, divisions A and B plus text and a type give the team string
   * for A, then ", B", a newline and the label line. The string array must therefore follow the
   * enum's order.
   */
  public String buildOrganizationText(List divisions, String text, DsApiEnums.OrganizationalSearchTypeEnum searchType) {
    StringBuilder sb = new StringBuilder();
    // Divisions are skipped entirely when the settings have divisions turned off, even if a list
    // is passed.
    if (divisions != null && AppConfig.getInstance().getSettings().enableDivisions) {
      Iterator<DsApiDivision> i = divisions.iterator();
      while (i.hasNext()) {
        DsApiDivision division = i.next();

        if (sb.length() > 0) {
          sb.append(", ");
          sb.append(division.name);
        } else {
          sb.append(getResources().getString(R.string.app_strteam, division.name));
        }
      }
    }

    if (text != null && searchType != null) {

      // The newline is added only when division text came first, so the result never starts with a
      // blank line.
      if (!TextUtils.isEmpty(sb.toString())) {
        sb.append("\n");
      }

      String[] arr = getResources().getStringArray(R.array.edit_userGroup_searchTypes);
      sb.append(getResources().getString(R.string.app_strLabelAndResult, text, arr[searchType.ordinal()]));
    }

    return sb.toString();
  }

  /**
   * Passes this broadcast id and this report as the up destination, so navigating up from the post
   * returns here.
   */
  public void openPost(String postId) {
    ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.ViewPostFull,
      BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId)
        .putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId)
        .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.ManagerBroadcastReport.toString()).getBundle());
  }

  public void openStats() {
    // Stats have nothing to show without recipients, so the click does nothing then.
    if (hasRecipients) {
      Bundle args = BundleBuilder.of().putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId).getBundle();

      ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.ManagerBroadcastReportStats, args);
    }
  }

  @Override
  public void onDocumentClick(DocumentsView documents, DsApiDocumentInfo documentInfo) {
    // When the document cannot be opened directly it is requested through PostTaskFragment; only a
    // direct open is tracked as an organic download.
    if (!DocumentsView.openDocument(getContext(), documentInfo)) {
      PostTaskFragment.obtain(getFragmentManager()).requestDocument(documentInfo);
    } else {
      AnalyticsDispatcher.INSTANCE.dispatchEvent(new DocumentDownloadTrack(documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null));

    }
  }

  @Override
  public void onTitleClick(DocumentsView documents) {
  }

  @Override
  public void onPostChanged(DsApiPost post) {
  }

  @Override
  public void onPostRemoved(DsApiPost post) {
  }

  @Override
  public void onResponse(DsApiResponse response, int requestCode, Object tag) {
  }

  @Override
  public void onPostEvent(DsApiPost post, int action, Object... args) {
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * Each label is set through ViewUtils2.setText, and the background and visibility calls are
   * guarded, because the detail layout may not contain these views.
   */
  public void bindPostStatus(DsApiPost post) {
    ViewUtils2.setText(binding.broadcastDetail.liveStreamTime, PostHelper.getLiveStreamTimeText(getContext(), post));
    ViewUtils2.setText(binding.broadcastDetail.liveStreamStatus, PostHelper.getLiveStreamStatusText(getContext(), post));
    if (binding.broadcastDetail.liveStreamStatus != null) {
      binding.broadcastDetail.liveStreamStatus.setBackgroundColor(PostHelper.getLiveStreamColor(getContext(), post));
    }
    ViewUtils2.setText(binding.broadcastDetail.liveStreamRecorded, getString(R.string.LiveStream_recorded_desc));
    if (binding.broadcastDetail.liveStreamRecorded != null) {
      // The recorded note is visible only while the stream state is Running.
      binding.broadcastDetail.liveStreamRecorded.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? View.VISIBLE : View.GONE);
    }
  }

  private void bindEventDate(DsApiPost post) {
    // Does nothing when the layout lacks either the day or the time view.
    if (binding.broadcastDetail.eventDay != null && binding.broadcastDetail.eventTime != null) {
      if (post != null && post.eventStartDate != null) {
        // Relies on the formatted event date having at least two space-separated parts: the first
        // becomes the day and the second the time.
        String[] dateParts = DateFormatter.EventDate.format(post.eventStartDate).split(" ");
        ViewUtils2.setText(binding.broadcastDetail.eventDay, dateParts[0]);
        binding.broadcastDetail.eventDay.setTextColor(VoiceStormApp.instance.getAccentColor());
        ViewUtils2.setText(binding.broadcastDetail.eventTime, dateParts[1]);
        binding.broadcastDetail.eventDateLayout.setVisibility(View.VISIBLE);
      } else {
        binding.broadcastDetail.eventDateLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Lets the live stream launcher handle its own results first.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // A result the launcher handles is not passed on; with no launcher, or an unhandled result,
    // the superclass gets it.
    if (liveStreamLauncher == null
      || !liveStreamLauncher.handleActivityResult(requestCode,
      resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  public static String formatDisplayText(String str) {
    return ViewUtils.formatText(str);
  }

  public static void setTextIfPresent(TextView textView, String info) {
    // A null value leaves the view's current text unchanged rather than clearing it.
    if(info != null) {
      textView.setText(ViewUtils.fromHtml(info));
    }
  }
  public static void setPriorityIcon(ImageView priorityImageView, DsApiEnums.UserNotificationPriorityEnum priority) {
    // Null and Normal priorities both hide the icon.
    boolean valid = priority != null;
    valid = valid && priority != DsApiEnums.UserNotificationPriorityEnum.Normal;
    priorityImageView.setVisibility(valid ? View.VISIBLE : View.GONE);
    int resId = 0;
    if(valid) {
      // The drawable name is built from the lower-cased constant name, so a constant named X looks
      // up ic_priority_x.
      String resName = "ic_priority_" + priority.name().toLowerCase();
      resId = ViewUtils.getResourceId(VoiceStormApp.instance, resName, "drawable");
    }
    // A hidden icon gets resource id 0, which clears any image left from an earlier binding.
    priorityImageView.setImageResource(resId);
  }
}
