/*
 * Shows one broadcast in a detail layout. onFinishInflate looks up the child views, and
 * bindBroadcast then fills the sender, date, priority, title, text, action button, documents and
 * attachment card from an ArticleBroadcast and its media. Post broadcasts also get the post
 * attachment card, reactions, live-stream state and schedule state, and their sent date is hidden.
 * Clicks on the action button and on the attachment views reach onClick and are passed to the
 * BroadcastDetailListener, as are reaction clicks. After each bind, a task one second later
 * reports the broadcast as viewed unless it is already marked viewed.
 */
package com.garlevio.android.voicestorm.customviews;

import app.api.FullscreenChromeClient;
import app.api.PostHelper;
import app.analytics.AnalyticsDispatcher;
import databinding.AttachmentBinding;
import app.locale.AvatarLoader;
import app.locale.DateFormatter;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import config.EncryptedKeys;
import core.AppConfig;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import app.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

public class BroadcastDetailView extends LinearLayout implements View.OnClickListener, SocialReactionsView.ReactionClickListener {
  ViewGroup senderContainer;
  ImageView senderAvatar;
  TextView senderName;
  TextView sentDateView;
  ImageView priorityIcon;
  TextView kickerView;
  TextView attachmentText;
  TextView liveStateView;
  TextView liveBadgeView;
  LinearLayout scheduleLayout;
  TextView scheduleTimeView;
  TextView scheduleDayView;
  DsButton liveButton;
  TextView titleView;
  TextView descriptionView;
  Button actionButton;
  DocumentsView documentsView;
  SocialReactionsView reactionsView;
  /**
   * May be null; onClick and onReactionClick check it before each use.
   */
  BroadcastDetailListener eventListener;
  /**
   * Stays null in the layout editor, because onFinishInflate binds it only outside edit mode.
   */
  AttachmentBinding binding;
  /**
   * Set by setBroadcast and read later by scheduleTrackView.
   */
  ArticleBroadcast broadcast;

  /**
   * Receives action and attachment clicks; reaction selections arrive through the inherited
   * onReactionSelected.
   */
  public interface BroadcastDetailListener extends PostView.ReactionCallback {
    void onActionClicked(View view);

    void onAttachmentClicked(View view);
  }

  //region ------------------------ Listeners ------------------------
  @Override
  public void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reaction) {
    if (eventListener != null) {
      // Passes this detail view as the source, not the SocialReactionsView that was clicked.
      eventListener.onReactionSelected(this, reaction);
    }
  }
  //endregion Listeners

  public BroadcastDetailView(Context context) {
    super(context);
  }

  public BroadcastDetailView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BroadcastDetailView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * mediaHolder must be non-null because setAttachmentView calls hasMedia on it. setBroadcast runs
   * first because scheduleTrackView at the end reads the field it sets.
   */
  public void bindBroadcast(ArticleBroadcast broadcast, PostMediaHolder mediaHolder) {
    setBroadcast(broadcast);
    // Must run before setPostAttachmentView, which reads the media info and subtitle that this
    // call writes into the binding.
    setAttachmentView(mediaHolder, broadcast.getSubtitle(), broadcast.getFooterText(), broadcast);
    setSenderInfo(broadcast.getSenderInfo());
    setSentDate(broadcast.getInfo().sentDate.getTime());
    setBroadcastPriority(broadcast.getInfo().getPriority());
    setBroadcastTitle(broadcast.getHeadline());
    setBroadcastDescription(broadcast.getMessage());
    setCallToActionButton(broadcast);
    setDocumentsView(broadcast.getInfo().documents);
    if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
      ArticleBroadcast.PostArticleBroadcast postBroadcast = (ArticleBroadcast.PostArticleBroadcast) broadcast;
      setPostAttachmentView(postBroadcast);
      setReactions(postBroadcast.getPost());
      setLiveStreamState(postBroadcast.getPost());
      setScheduledDate(postBroadcast.getPost());
      // Post broadcasts show their date on the attachment card instead, so the sent date set
      // earlier is hidden again.
      setSentDate(null);
    } else if (mediaHolder.image != null) {
      openImage(mediaHolder.image);
      setReactions(null);
    }
    scheduleTrackView();
  }

  /**
   * post must be non-null because its live-stream state is read directly. The badge and the button
   * may be missing from the layout, hence the null checks.
   */
  public void setLiveStreamState(DsApiPost post) {
    ViewUtils2.setText(liveStateView, PostHelper.getLiveStreamTimeText(getContext(), post));
    ViewUtils2.setText(liveBadgeView, PostHelper.getLiveStreamStatusText(getContext(), post));
    if (liveBadgeView != null) {
      liveBadgeView.setBackgroundColor(PostHelper.getLiveStreamColor(getContext(), post));
    }
    ViewUtils2.setText(liveButton, getContext().getString(R.string.watch_live));
    if (liveButton != null) {
      // The watch button shows only while the stream state is Running and is gone in every other
      // state.
      liveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ?
          View.VISIBLE : View.GONE);
    }
  }

  private void setScheduledDate(DsApiPost post) {
    // Returns before touching scheduleLayout when either text view is missing from the layout.
    if (scheduleDayView == null || scheduleTimeView == null) {
      return;
    }
    if (post == null || post.eventStartDate == null) {
      scheduleLayout.setVisibility(View.GONE);
    } else {
      // the formatted value holds two space-separated parts
      String[] scheduledDate = DateFormatter.ScheduleFormat.format(post.eventStartDate).split(" ");
      ViewUtils2.setText(scheduleDayView, scheduledDate[0]);
      scheduleDayView.setTextColor(VoiceStormApp.instance.getAccentColor().intValue());
      ViewUtils2.setText(scheduleTimeView, scheduledDate[1]);
      scheduleLayout.setVisibility(View.VISIBLE);
    }
  }

  public void setSenderInfo(@Nullable DsApiUserOverview senderOverview) {
    // An invalid sender shows a placeholder avatar and the community's translated name, and no
    // profile click listener is set in this branch.
    if (Notification.isInvalidUser(senderOverview)) {
      AvatarLoader.showPlaceholder(senderAvatar);
      senderName.setText(AppConfig.getInstance().getCommunity().translatedName);
    } else {
      AvatarLoader.load(senderAvatar, senderOverview);
      // The name is shown disabled for an inactive user.
      senderName.setEnabled(senderOverview.isActive);
      senderName.setText(DsApiUtilities.getUserDisplayName(getContext(), senderOverview));
      senderContainer.setOnClickListener(view -> openSenderProfile(senderOverview, view));
    }
  }

  public void setSentDate(Long date) {
    // A null date hides the view; bindBroadcast passes null for post broadcasts.
    if (date == null) {
      sentDateView.setVisibility(View.GONE);
    } else {
      sentDateView.setText(DateFormatter.formatTime(getContext(), date.longValue()));
      sentDateView.setVisibility(View.VISIBLE);
    }
  }

  private static void dismissTooltip(SimpleTooltip tooltip) {
    tooltip.dismiss();
  }

  public void scheduleTrackView() {
    // Skips tracking when the broadcast is already viewed or has no info. The local copy keeps the
    // scheduled task tied to this broadcast even if the view is rebound within the delay.
    if (!broadcast.isViewed() && broadcast.getInfo() != null) {
      final ArticleBroadcast tracked = broadcast;
      postDelayed(() -> trackBroadcastViewed(tracked), 1000L);
    }
  }

  /**
   * Runs after the delay for the broadcast that was bound when it was scheduled, even if the view
   * holds another one by then.
   */
  private void trackBroadcastViewed(ArticleBroadcast tracked) {
    AnalyticsDispatcher.INSTANCE.dispatchEvent(new BroadcastViewed(tracked.getInfo().id,
        b -> handleViewed(tracked, b)));
  }

  /**
   * Stores the viewed flag returned by the event. It returns null because the callback type
   * returns Void.
   */
  private Void handleViewed(ArticleBroadcast tracked, Boolean b) {
    tracked.setViewed(b);
    return null;
  }

  public void setActionEnabled(boolean enabled) {
    actionButton.setEnabled(enabled);
  }

  private void openSenderProfile(DsApiUserOverview senderOverview, View view) {
    ActivityNavigator.openUserProfile(getContext(), senderOverview.userId);
  }

  @Override
  public void onClick(View v) {
    // Dispatches on the clicked view's id.
    switch (v.getId()) {
      case R.id.listitem_text_action:
        // The button stays disabled while the listener handles the click. Without a listener it is
        // not re-enabled.
        actionButton.setEnabled(false);
        BroadcastDetailListener l = eventListener;
        if (l != null) {
          l.onActionClicked(this);
          actionButton.setEnabled(true);
        }
        break;
      // A post attachment that has media consumes the click here, so the media view handles it.
      // Without media it falls through and is reported like the other attachment clicks.
      case R.id.listitem_post_attachment:
        if (binding.mediaView.getMediaInfo().hasMedia()) {
          break;
        }
      case R.id.attachment_document:
      case R.id.listitem_link_attachment:
      case R.id.video_attachment:
        l = eventListener;
        if (l != null) {
          l.onAttachmentClicked(this);
        }
        break;
      default:
        break;
    }
  }

  public void setBroadcast(ArticleBroadcast broadcast) {
    this.broadcast = broadcast;
  }

  public void setBroadcastTitle(CharSequence title) {
    ViewUtils2.setText(titleView, title);
  }

  public void setBroadcastDescription(CharSequence description) {
    ViewUtils2.setText(descriptionView, description);
  }

  public void setBroadcastPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
    // When no drawable exists for the priority, the icon is hidden.
    Drawable drawable = ViewUtils.getPriorityDrawable(getContext(), priority);
    priorityIcon.setImageDrawable(drawable);
    priorityIcon.setVisibility(drawable != null ? VISIBLE : GONE);
  }

  /**
   * Sets the label from a string array indexed by the enum ordinal, so the array order must match
   * the enum declaration order. Normal priority hides the view; other priorities get a background
   * looked up by name, for example Low gives "bg_priority_low".
   */
  public static void setPriority(@NonNull final TextView priorityView, DsApiEnums.UserNotificationPriorityEnum priority) {
    priorityView.setVisibility(View.VISIBLE);
    priorityView.setText(priorityView.getContext().getResources().getStringArray(R.array.broadcast_compose_priority_options)[priority.ordinal()]);
    switch (priority) {
      // Low uses white text; every priority other than Low and Normal uses the subscription button
      // text colour.
      case Low:
        priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(),
            R.color.ds_white));
        priorityView.setBackgroundResource(ViewUtils.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
        break;
      case Normal:
        priorityView.setVisibility(View.GONE);
        break;
      default:
        priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(),
            R.color.subscription_button_text));
        priorityView.setBackgroundResource(ViewUtils.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
        break;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    senderContainer = findViewById(R.id.post_author_container);
    senderAvatar = findViewById(R.id.post_author_avatar);
    senderName = findViewById(R.id.post_author_name);
    sentDateView = findViewById(R.id.post_author_date);
    priorityIcon = findViewById(R.id.listitem_icon_priority);
    kickerView = findViewById(R.id.listitem_text_kicker);
    attachmentText = findViewById(R.id.listitem_text_attachment_text);
    liveStateView = findViewById(R.id.post_attachment_text_title);
    liveBadgeView = findViewById(R.id.post_attachment_text_status);
    scheduleLayout = findViewById(R.id.post_attachment_status_design);
    scheduleTimeView = findViewById(R.id.post_attachment_time);
    scheduleDayView = findViewById(R.id.listitem_live_badge);
    liveButton = findViewById(R.id.post_attachment_button);
    titleView = findViewById(R.id.listitem_text_title);
    descriptionView = findViewById(R.id.listitem_text_description);
    actionButton = findViewById(R.id.listitem_text_action);
    documentsView = findViewById(R.id.listitem_documents);
    reactionsView = findViewById(R.id.listitem_social_reactions);
    // The attachment binding is skipped in the layout editor, so the attachment methods cannot run
    // there.
    if (!isInEditMode()) {
      binding = AttachmentBinding.bind(findViewById(R.id.listitem_link_attachment));
    }
  }

  public void setAttachmentView(PostMediaHolder media, CharSequence subtitle, CharSequence title, Object
      tag) {
    // Shows the card when there is media or when either text is non-empty, and hides it otherwise.
    if (media.hasMedia() || !TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(title)) {
      binding.getRoot().setVisibility(View.VISIBLE);
      binding.mediaView.setMediaInfo(media);
      ViewUtils2.setText(binding.titleText, title);
      ViewUtils2.setText(binding.subtitleText, subtitle);
      // The broadcast passed as tag travels with the thumbnail, and clicks on both the thumbnail
      // and the media view go to onClick.
      binding.thumbView.setTag(tag);
      binding.thumbView.setOnClickListener(this);
      binding.mediaView.setOnClickListener(this);
      setBroadcastAttachmentLine1(binding, false);
      setBroadcastAttachmentLine2(binding, false);
    } else {
      binding.getRoot().setVisibility(View.GONE);
    }
  }

  /**
   * Hides the text container when there is media, when the provider is shareable, or when the
   * subtitle is null. A shareable provider gives INVISIBLE, which keeps its space, while the other
   * cases give GONE.
   */
  public static void setBroadcastAttachmentLine1(AttachmentBinding binding, boolean
      isShareableProvider) {
    PostMediaHolder mediaHolder = binding.mediaView.getMediaInfo();
    CharSequence subtitle = binding.subtitleText.getText();
    if ((mediaHolder != null && mediaHolder.hasMedia()) ||
        isShareableProvider ||
        subtitle == null) {
      if (!isShareableProvider) {
        binding.container.setVisibility(View.GONE);
      } else {
        binding.container.setVisibility(View.INVISIBLE);
      }
    } else {
      binding.container.setVisibility(View.VISIBLE);
    }
  }

  public static void setBroadcastAttachmentLine2(AttachmentBinding binding, boolean
      isShareableProvider) {
    PostMediaHolder mediaHolder = binding.mediaView.getMediaInfo();
    CharSequence subtitle = binding.subtitleText.getText();
    if ((mediaHolder != null && mediaHolder.hasMedia()) ||
        isShareableProvider ||
        subtitle == null) {
      binding.container.setVisibility(View.GONE);
    } else {
      binding.container.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The button text comes from the broadcast's status text, and the kicker shows the
   * read-confirmation text.
   */
  public void setCallToActionButton(ArticleBroadcast broadcast) {
    actionButton.setTag(broadcast);
    ViewUtils2.setText(actionButton, broadcast.getStatusText());
    actionButton.setOnClickListener(this);
    ViewUtils2.setText(kickerView, broadcast.getReadConfirmationText());
    if (broadcast instanceof ArticleBroadcast.SurveyArticleBroadcast) {
      ArticleBroadcast.SurveyArticleBroadcast
          surveyArticleBroadcast = (ArticleBroadcast.SurveyArticleBroadcast) broadcast;
      // A finished survey, or one already completed that cannot be edited, shows the completed
      // text and hides the button. The early return also skips the tooltip.
      if (surveyArticleBroadcast.getSurvey().getStatus() == DsApiEnums.SurveyStatusEnum.Finished ||
          (surveyArticleBroadcast.getSurvey().userCompleteDate != null &&
              !surveyArticleBroadcast.getSurvey().settings.isEditableAfterComplete)) {
        ViewUtils2.setText(attachmentText, surveyArticleBroadcast.getCompletedText());
        actionButton.setVisibility(View.GONE);
        return;
      }
    }
    // Otherwise the button is visible only when its status text is non-empty.
    if (!TextUtils.isEmpty(actionButton.getText())) {
      actionButton.setVisibility(View.VISIBLE);
      // The tooltip appears only when the tip check passes for this key and a read confirmation is
      // pending.
      if (EncryptedKeys.shouldShowTip(getContext(), "tooltip_id_broadcast_acknowledge") &&
          broadcast.isReadConfirmationPending()) {
        SimpleTooltip tooltip = new SimpleTooltip.Builder(getContext())
            .anchorView(actionButton)
            .contentView(R.layout.tooltip_view, R.id.tooltip_text)
            .text(R.string.tooltip_acknowledge)
            .gravity(Gravity.TOP)
            .dismissOnOutsideTouch(false)
            .animated(true)
            .transparentOverlay(false)
            .build();
        tooltip.show();
        // Outside touches do not close the tooltip, so it is dismissed from here three seconds
        // after it is shown.
        actionButton.postDelayed(() -> dismissTooltip(tooltip), 3000L);
      }
    } else {
      actionButton.setVisibility(View.GONE);
    }
  }

  public void setDocumentEventListener(DocumentsView.DocumentEventListener eventListener) {
    documentsView.setEventListener(eventListener);
  }

  public void setDocumentsView(List<DsApiDocumentInfo> documents) {
    documentsView.setDocuments(documents);
  }

  public void setEventListener(BroadcastDetailListener eventListener) {
    this.eventListener = eventListener;
  }

  public void openImage(DsApiImageInfo image) {
    // Enables pinch-to-zoom on the media view for the image's URL.
    PinchToZoomActivity.attachZoomTouchListener(binding.mediaView, image.url);
  }

  public void setPostAttachmentView(final ArticleBroadcast.PostArticleBroadcast broadcast) {
    // A null broadcast hides the whole attachment card.
    if (broadcast == null) {
      binding.getRoot().setVisibility(View.GONE);
      return;
    }
    binding.getRoot().setVisibility(View.VISIBLE);
    // Whether the post's provider is shareable decides how the two attachment lines are hidden.
    boolean isShareableProvider = PostHelper.isProviderShareable(broadcast.getPost().provider);
    setBroadcastAttachmentLine1(binding, isShareableProvider);
    setBroadcastAttachmentLine2(binding, isShareableProvider);
    AuthorView authorView = binding.getRoot().findViewById(R.id.card_header_author_layout);
    authorView.bindAuthor(broadcast.getPost().author, broadcast.getPost().provider);
    binding.mediaView.setFullScreenListener(new FullscreenChromeClient.FullscreenListener() {
      @Override
      public boolean shouldShowCustomView(View view) {
        MediaView.openFullscreen(getContext(), binding.mediaView, view, broadcast.getPost().postId);
        return true;
      }

      @Override
      public void onExitFullScreen(View view) {
        FullscreenWebViewActivity.closeActivity();
      }
    });
    // Requires the post to have a non-null publish date.
    binding.dateText.setText(DateFormatter.formatTime(getContext(), broadcast.getPost().publishDate.getTime()));
  }

  /**
   * The reactions view may be absent from the layout. A null post is passed through for non-post
   * broadcasts that have an image.
   */
  public void setReactions(DsApiPost post) {
    if (reactionsView != null) {
      reactionsView.setPost(post);
      reactionsView.setOnClickReactionListener(this);
    }
  }
}
