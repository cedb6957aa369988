/*
 * A retained, headless fragment that drives post sharing. Link shares pass a numeric share method
 * to the inherited sharePostLink, and the overridden handleShareResult gets back a short URL and
 * routes it to Facebook, Twitter, Xing, LinkedIn, the clipboard or the Instagram callback by that
 * same number. Multi-channel server shares, reactions and schedule changes run as background
 * DsApiTask jobs through a lazily built ShareService and report back through Callback objects.
 * Rescheduling loops through an options dialog, onDialogButtonPressed, startScheduledShare and a
 * confirmation dialog, with one Bundle carrying share ids and dates. Callers must set
 * shareCallback or responseCallback through the public entry points before the asynchronous result
 * arrives.
 */
package com.garlevio.android.voicestorm.sharepost;

import com.facebook.share.Sharer;

import app.locale.BitmapUtils;
import app.locale.CustomTabHelper;
import app.locale.DateFormatter;
import app.locale.ShareIntents;

import config.SessionManager2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import app.analytics.ShareDialogShared;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.FeedCommentVisibilityStatusEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ShortUrlTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import core.AppConfig;
import support.ApiResponseChecks;
import api.CategoryApi;

import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.PostHelper;

import app.analytics.AnalyticsDispatcher;

import util.ClipboardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;

public class SharePostTaskFragment extends PostTaskFragment implements GenericDialogFragment.DialogCallback {
  /**
   * Tag under which findOrAddFragment looks up and adds the single retained instance; the bundle
   * keys below are built from it so they stay unique.
   */
  public static final String FRAGMENT_TAG = SharePostTaskFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Bundle key for the date the share was scheduled for before editing; startScheduledShare
   * compares against it to skip the server call, and a No press restores it.
   */
  public static final String ORIGINAL_SCHEDULED_DATE_KEY = FRAGMENT_TAG + ".ORIGINAL_SCHEDULED_DATE";
  /**
   * showScheduledOptions stores request code 2563 under this key, and onDialogButtonPressed
   * ignores any bundle without that value.
   */
  public static final String BUNDLE_REQUEST_CODE_KEY = FRAGMENT_TAG + ".BUNDLE_REQUEST_CODE";

  /**
   * Collects one response per ChannelShareGroup but counts outcomes per channel, not per request.
   * Example: groups of 2 and 3 channels where only the first succeeds give successCount 2 and
   * totalSelectedChannels 5, so the result is partial, not full.
   */
  static class ShareResult {
    List commentItems;

    int totalSelectedChannels = 0;
    int successCount = 0;

    DsApiResponse[] responses;

    public ShareResult(List commentItems) {
      // One slot per group, so addResponse can store by the group's position; a slot stays null
      // until its response is added.
      responses = new DsApiResponse[commentItems.size()];
      this.commentItems = commentItems;
    }

    public void addResponse(int requestIndex, DsApiResponse apiResponse) {
      Log.d("SharePostTaskFragment", "SharePostResult.addResponse: index: " + requestIndex + ", response: " + apiResponse + (DsApiUtilities.isSuccess(apiResponse) ? " (success)" : " (failed)"));
      DsApiUtilities.logResponse("SharePostTaskFragment", "SharePostResult.addResponse(" + requestIndex + ")", apiResponse);
      responses[requestIndex] = apiResponse;
      // Every element of commentItems must be a ChannelShareGroup, or this cast throws.
      int channelsSelected = ((ChannelShareGroup) commentItems.get(requestIndex)).channels.size();
      totalSelectedChannels += channelsSelected;
      if (DsApiUtilities.isSuccess(apiResponse)) {
        successCount += channelsSelected;
      }
    }

    /**
     * Scans responses in order and formats the first share date of the first comment result that
     * has one; returns null when none do. Every slot is dereferenced, so call this only after all
     * responses were added.
     */
    public String getFormattedShareDate() {
      for (DsApiResponse response : responses) {
        if (response.result instanceof DsApiPostComment) {
          DsApiPostComment comment = (DsApiPostComment) response.result;
          if (comment.shareDate != null && !comment.shareDate.isEmpty()) {
            Date date = comment.shareDate.get(0);
            if (date != null) {
              return DateFormatter.format(date, "MMM dd, yyyy hh:mm a").toString();
            }
          }
        }
      }
      return null;
    }

    public boolean isFullySuccessful() {
      return allSucceeded();
    }

    public boolean allSucceeded() {
      // Also true when nothing was added, since both counters start at 0.
      return successCount == totalSelectedChannels;
    }

    public boolean isPartiallySuccessful() {
      return hasAnySuccess();
    }

    public boolean hasAnySuccess() {
      return successCount > 0;
    }

    @Override
    public String toString() {
      return "SharePostResult{" +
        ", commentItems=" + commentItems +
        ", responses=" + Arrays.toString(responses) +
        ", totalSelectedChannels=" + totalSelectedChannels +
        ", success=" + successCount +
        '}';
    }
  }

  /**
   * Receives the per-share response list from putScheduledShares on both the success and the
   * failure path.
   */
  private interface ShareCompletion {
    void onResults(List responseList);
  }

  /**
   * Blocking server calls, each invoked from inside a background job's call().
   */
  private interface ShareService {
    DsApiResponse sharePost(String postId, ScheduleTypeEnum scheduleTypeEnum, List channelIds, String commentText, UserActivityReasonEnum userActivityReasonEnum, List tagIds, String discussionId);

    DsApiResponse postReaction(String postId, ProviderReactionTypeEnum reactionType, long shareGroupId, List channelIds, String commentText, UserActivityReasonEnum userActivityReasonEnum, String discussionId);

    DsApiResponse putScheduledShare(long shareId, List scheduledDates);

    DsApiResponse getDefaultSharingChannels(long eventId, List shareIds);
  }

  private static class DefaultShareService implements ShareService {
    @Override
    public DsApiResponse sharePost(String postId, ScheduleTypeEnum scheduleTypeEnum, List channelIds, String commentText, UserActivityReasonEnum userActivityReasonEnum, List tagIds, String discussionId) {
      // Source is fixed to Android and visibility to Everywhere; the null arguments leave those
      // request fields unset.
      DsApiResponse response = CategoryApi.postPostShare(postId, UserActivitySourceEnum.Android, userActivityReasonEnum, discussionId, FeedCommentVisibilityStatusEnum.Everywhere, null, null, scheduleTypeEnum, tagIds, channelIds, commentText, null);
      DsApiUtilities.logResponse("SharePostTaskFragment", "postPostShare", response);
      return response;
    }

    @Override
    public DsApiResponse postReaction(String postId, ProviderReactionTypeEnum reactionType, long shareGroupId, List channelIds, String commentText, UserActivityReasonEnum userActivityReasonEnum, String discussionId) {
      DsApiResponse response = CategoryApi.postPostReaction(postId, UserActivitySourceEnum.Android, userActivityReasonEnum, discussionId, reactionType, channelIds, commentText, null);
      DsApiUtilities.logResponse("SharePostTaskFragment", "postPostReaction", response);
      return response;
    }

    @Override
    public DsApiResponse putScheduledShare(long shareId, List scheduledDates) {
      DsApiResponse response = CategoryApi.putShareScheduled(shareId, scheduledDates);
      DsApiUtilities.logResponse("SharePostTaskFragment", "sharePutScheduled", response);
      return response;
    }

    @Override
    public DsApiResponse getDefaultSharingChannels(long eventId, List shareIds) {
      // Unlike the other calls, this response is passed through checkResponse with labels instead
      // of only being logged.
      return DsApiUtilities.checkResponse("PostUserDefaultSharingChannels", "PostResponse", CategoryApi.postUserDefaultSharingChannels(eventId, shareIds));
    }
  }

  /**
   * What startShare hands its callback: channelsResponse and userResponse stay null when no group
   * succeeded, and userResponse also stays null when the defaults call fails.
   */
  class ShareOutcome {
    ShareResult shareResult;
    DsApiResponse channelsResponse;
    DsApiResponse userResponse;
  }

  public static boolean hasFacebookAppId() {
    return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
  }

  /**
   * Looks the provider up by its resolved alias in the app config; an unknown provider gives an
   * empty string, not null.
   */
  public static String getProviderName(DsApiPost postPost) {
    DsApiProvider provider = (DsApiProvider) AppConfig.getInstance().getProviders().get(PostHelper.resolveProviderAlias(postPost.provider));
    if (provider != null) {
      return provider.displayName;
    }
    return "";
  }

  /**
   * Returns the existing tagged instance or adds a new retained one; returns null only when the
   * manager is null.
   */
  public static SharePostTaskFragment findOrAddFragment(@Nullable FragmentManager fragManager) {
    SharePostTaskFragment fragment = null;
    if (fragManager != null) {
      fragment = (SharePostTaskFragment) fragManager.findFragmentByTag(FRAGMENT_TAG);
      if (fragment == null) {
        fragment = new SharePostTaskFragment();
        // Retaining the instance keeps the callback fields and queued work across configuration
        // changes.
        fragment.setRetainInstance(true);
        fragManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
      }
    }
    return fragment;
  }

  /**
   * True only when the package exists and is enabled; NameNotFoundException yields false.
   */
  private static boolean isPackageInstalled(String packagename) {
    boolean installed = false;
    try {
      ApplicationInfo info = VoiceStormApp.instance.getPackageManager().getApplicationInfo(packagename, 0);
      if (info != null && info.enabled) {
        installed = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Probably not installed.
    }
    return installed;
  }

  /**
   * Same enabled-package check as isPackageInstalled, fixed to the Facebook app package.
   */
  public static boolean isFacebookInstalled() {
    boolean isInstalled = false;
    try {
      ApplicationInfo facebookApp = VoiceStormApp.instance.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
      if (facebookApp != null && facebookApp.enabled) {
        isInstalled = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Probably not installed.
    }
    return isInstalled;
  }

  private void copyPostLinkInternal(DsApiPost postPost) {
    // Share method numbers: 5 and 6 Facebook, 7 clipboard, 8 Twitter, 9 Xing, 10 LinkedIn, 12
    // Instagram; handleShareResult and onShortenUrlFailed switch on the same values.
    sharePostLink(postPost.postId, postPost.title, postPost.description, 7, ShortUrlTypeEnum.CutAndPaste);
  }

  private void sharePostOnFacebookInternal(DsApiPost postPost) {
    // 6 takes the SDK dialog path and 5 the plain send intent to the Facebook app; shareToFacebook
    // branches on this choice.
    sharePostLink(postPost.postId, postPost.title, postPost.description, hasFacebookAppId() ? 6 : 5, ShortUrlTypeEnum.Facebook);
  }

  /**
   * No link is shortened here: the view opens its Instagram options, or a message dialog explains
   * that the app is missing.
   */
  private void startInstagramShareInternal(ShareViewFragment shareViewFragment) {
    if (ChannelTypeHelper.isInstagramInstalled()) {
      shareViewFragment.openInstagramOptions();
    } else {
      GenericDialogFragment.showMessageDialog(getHelperActivity(), false, getString(R.string.instagram_not_installed));
    }
  }

  private void sharePostOnLinkedInInternal(DsApiPost postPost) {
    sharePostLink(postPost.postId, postPost.title, postPost.description, 10, ShortUrlTypeEnum.LinkedIn);
  }

  /**
   * Returns false only for an empty URL. Otherwise it opens the URL with ACTION_VIEW when the app
   * is installed, so that app can claim the link, or else in a Custom Tab, and returns true.
   */
  private static boolean openUrl(HelperActivity helperActivity, String url, String appPackage) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    if (isPackageInstalled(appPackage)) {
      Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
      helperActivity.startActivity(intent);
    } else {
      CustomTabHelper activityCustomTab = new CustomTabHelper(null);
      // The helper's service is bound before the intent builder is requested from it.
      activityCustomTab.bindService(helperActivity);
      CustomTabsIntent.Builder builder = activityCustomTab.newIntentBuilder();
      builder.setToolbarColor(VoiceStormApp.instance.getAccentColor())
        .setCloseButtonIcon(BitmapUtils.getBitmap(helperActivity.asContext(), R.drawable.ic_back_arrow_white_24dp));
      CustomTabsIntent intent = builder.build();
      activityCustomTab.openUrl(helperActivity, intent, url);
    }
    return true;
  }

  /**
   * Reaction links prefer the Twitter app and fall back to a Custom Tab.
   */
  public static boolean openReactionUrl(HelperActivity helperActivity, DsApiPost postPost, ProviderReactionTypeEnum reactionType) {
    String url = ShareIntents.getReactionUrl(postPost, reactionType);
    return openUrl(helperActivity, url, "com.twitter.android");
  }

  private void sharePostOnTwitterInternal(DsApiPost postPost) {
    sharePostLink(postPost.postId, postPost.title, postPost.description, 8, ShortUrlTypeEnum.Twitter);
  }

  private void shareOnXingInternal(DsApiPost postPost) {
    sharePostLink(postPost.postId, postPost.title, postPost.description, 9, ShortUrlTypeEnum.Xing);
  }

  private ShareService shareService;

  /**
   * Created on first use and reused by every later background job of this fragment.
   */
  private ShareService getShareService() {
    if (shareService == null) {
      shareService = new DefaultShareService();
    }
    return shareService;
  }

  /**
   * Sends one PUT per share id, one after another on a background job, each with the same
   * single-date list; the completion gets the responses in share id order.
   */
  private void putScheduledShares(long[] shareIds, Date scheduledDate, ShareCompletion completion) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        DsApiResponse result;
        List dates = Arrays.asList(scheduledDate);
        List responses = new ArrayList(shareIds.length);
        for (long shareId : shareIds) {
          responses.add(getShareService().putScheduledShare(shareId, dates));
        }
        // The list of responses becomes the task's result, which both onSuccess and onFailure
        // forward to the completion.
        result = new DsApiResponse(responses);
        return result;
      }

      @Override
      protected void onSuccess() {
        // The discussion flag is set whether or not the job succeeded.
        ContentCache.setDiscussionFlag(true);

        if (completion != null) {
          completion.onResults((List) getResponse().result);
        }
      }

      @Override
      protected void onFailure() {
        ContentCache.setDiscussionFlag(true);

        if (completion != null) {
          completion.onResults((List) getResponse().result);
        }
      }
    });
  }

  /**
   * Replaced on each SDK share and read by handleFacebookActivityResult; stays null until the
   * first SDK share.
   */
  CallbackManager callbackManager;

  /**
   * Set by sharePostOnInstagram and invoked for share method 12 on both a shortened link and a
   * shortening failure.
   */
  Function1 responseCallback;

  /**
   * Set by sharePostOnFacebook and used by showShareResult, which fails if it was never set.
   */
  Callback shareCallback;

  /**
   * Mode of the latest dialog attempt, so onError can tell a native failure from a web one.
   */
  ShareDialog.Mode shareMode;

  /**
   * Writes request code 2563 and the message into the caller's own bundle and registers this
   * fragment, so the button press comes back to onDialogButtonPressed.
   */
  public void showScheduledOptions(Bundle bundle) {
    ScheduledOptionsDialogFragment scheduledOptions = new ScheduledOptionsDialogFragment();
    bundle.putInt(BUNDLE_REQUEST_CODE_KEY, 2563);
    bundle.putString(ScheduledOptionsDialogFragment.SCHEDULED_MSG_KEY, this.getString(R.string.scheduled_before));
    scheduledOptions.setArguments(bundle);
    scheduledOptions.setDialogCallback(this, this);
    scheduledOptions.show(getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
  }

  /**
   * Marks success if any response succeeded and stops scanning at the first failure that
   * handleApiErrors reports as handled. The confirmation shows only on some success without
   * NO_CONFIRMATION; the BUNDLE_CALLBACK parcelable runs in every case when present.
   */
  private void onScheduledShareResult(boolean noConfirmation, @NonNull Bundle bundle, List list) {
    boolean success = false;
    for (int i = 0; i < list.size(); ++i) {
      if (DsApiUtilities.isSuccess((DsApiResponse) list.get(i))) {
        success = true;
      } else if (handleApiErrors(true, null, null, ((DsApiResponse) list.get(i)).error)) {
        break;
      }
    }
    if (success && !noConfirmation) {
      showScheduledConfirmation(bundle);
    }
    Callback callback = bundle.getParcelable("BUNDLE_CALLBACK");
    if (callback != null) {
      callback.execute(getActivity(), bundle);
    }
  }

  /**
   * Calls the server only when the date changed. Example: original 10:00 and chosen 10:00 just
   * shows the confirmation, unless NO_CONFIRMATION is set; chosen 11:00 PUTs 11:00 for each id in
   * SHARE_IDS and then goes through onScheduledShareResult. The chosen date must be non-null.
   */
  public void startScheduledShare(@NonNull Bundle bundle) {
    Date updatedDate = ScheduledOptionsDialogFragment.getScheduledDate(bundle);
    Date originalDate = ScheduledOptionsDialogFragment.getDateFromBundle(bundle, ORIGINAL_SCHEDULED_DATE_KEY);
    boolean noConfirmation = bundle.getBoolean("NO_CONFIRMATION", false);
    if (!updatedDate.equals(originalDate)) {
      putScheduledShares(bundle.getLongArray("SHARE_IDS"), updatedDate, list -> onScheduledShareResult(noConfirmation, bundle, list));
    } else if (!noConfirmation) {
      showScheduledConfirmation(bundle);
    }
  }

  /**
   * The message is share_success or share_exception depending on the flag.
   */
  private void showShareResult(boolean success) {
    shareCallback.execute(getHelperActivity(), success, getString((success ? R.string.share_success : R.string.share_exception)));
  }

  private boolean shareLinkWithSdk(String contentQuote, Uri link, ShareDialog shareDialog, ShareDialog.Mode mode) {
    // Recorded before showing so a later onError knows which mode failed.
    shareMode = mode;
    ShareHashtag sHashtag = null;
    // A hashtag is attached only for non-empty text; otherwise the content carries just the link.
    if (!TextUtils.isEmpty(contentQuote)) {
      sHashtag = new ShareHashtag.Builder()
        .setHashtag(contentQuote)
        .build();
    }
    ShareLinkContent contentLink = new ShareLinkContent.Builder()
      .setShareHashtag(sHashtag)
      .setContentUrl(link)
      .build();
    // Returns false without showing anything when the SDK cannot present this mode.
    if (shareDialog.canShow(contentLink, mode)) {
      shareDialog.show(contentLink, mode);
      return true;
    }
    return false;
  }

  @CallbackKeep
  private void doShareOnFacebookViaSdk(String contentQuote, Uri link) {
    ShareDialog shareDialog = new ShareDialog(getHelperActivity());
    // A fresh manager per share replaces the previous one, so only the latest share receives
    // activity results.
    callbackManager = CallbackManager.Factory.create();
    shareDialog.registerCallback(callbackManager, new FacebookCallback() {
      @Override
      public void onError(FacebookException facebookResult) {
        // A native dialog failing without a message is retried with the web dialog.
        if (shareMode == ShareDialog.Mode.NATIVE &&
          facebookResult != null &&
          "null".equalsIgnoreCase(facebookResult.toString())) {
          shareLinkWithSdk(contentQuote, link, shareDialog, ShareDialog.Mode.WEB);
          return;
        }
        showShareResult(false);
      }

      // Reached through onSuccess and reports a successful share to shareCallback.
      public void onShared(Sharer.Result shareResult) {
        showShareResult(true);
      }

      @Override
      public void onSuccess(Object o) {
        onShared((Sharer.Result) o);
      }

      // A cancelled share reports nothing to shareCallback.
      @Override
      public void onCancel() {
      }
    });
    // Native first, then web; a failure is reported only when neither mode can be shown.
    if (!shareLinkWithSdk(contentQuote, link, shareDialog, ShareDialog.Mode.NATIVE)) {
      if (!shareLinkWithSdk(contentQuote, link, shareDialog, ShareDialog.Mode.WEB)) {
        showShareResult(false);
      }
    }
  }

  public void copyPostLink(DsApiPost postPost) {
    runOrQueue(() -> copyPostLinkInternal(postPost));
  }

  /**
   * Does nothing once the fragment is detached from its context.
   */
  public void copyToClipboard(String url) {
    if (getContext() == null) {
      return;
    }
    ClipboardUtils.copy(getContext(), url, null, getString(R.string.link_copied));
  }

  @Override
  protected void handleShareResult(DsApiResponse response, String postId, String commentText, String messageText, final String shortUrl, int shareMethod) {
    switch (shareMethod) {
      case 5:
      case 6: {
        shareToFacebook(postId, shareMethod, Uri.parse(shortUrl));
        break;
      }
      case 7: {
        copyToClipboard(shortUrl);
        break;
      }
      case 8: {
        shareToTwitter(postId, Uri.parse(shortUrl));
        break;
      }
      case 9: {
        shareToXing(Uri.parse(shortUrl));
        break;
      }
      case 10: {
        shareToLinkedIn(Uri.parse(shortUrl));
        break;
      }
      case 12: {
        notifyResponseCallback(response);
        break;
      }
      default: {
        super.handleShareResult(response, postId, commentText, messageText, shortUrl, shareMethod);
        break;
      }
    }
    ContentCache.markShared(postId);
    ContentCache.incrementShareCount(postId);
  }

  public void notifyResponseCallback(DsApiResponse shareResponse) {
    // responseCallback must have been set by sharePostOnInstagram first.
    responseCallback.invoke(shareResponse);
  }

  /**
   * Method 5 sends the link as plain text to the Facebook app with request code 6156; method 6
   * fetches the post's Facebook text from the cache and uses the SDK. Any other value does
   * nothing.
   */
  public void shareToFacebook(String postId, int shareMethod, Uri shortUrl) {
    if (shareMethod == 5) {
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      sendIntent.putExtra(Intent.EXTRA_TEXT, shortUrl.toString());
      sendIntent.setPackage("com.facebook.katana");
      startActivityForResult(sendIntent, 6156);
    } else if (shareMethod == 6) {
      DsApiPost post = ContentCache.getPost(postId);
      String messageText = ChannelTaskFragment.getChannelText(post, ChannelTypeEnum.FacebookNative.name());
      doShareOnFacebookViaSdk(messageText, shortUrl);
    }
  }

  public void shareToTwitter(String postId, Uri shortUrl) {
    String shortUrlString = shortUrl.toString();
    DsApiPost post = ContentCache.getPost(postId);
    // The post must be in ContentCache. Example: empty suggested text and channel text "@x"
    // produce the message " @x".
    String messageText = (TextUtils.isEmpty(post.shortSuggestedShareText) ? "" : post.shortSuggestedShareText + "");
    String urlForImpress = ChannelTaskFragment.getChannelText(post, ChannelTypeEnum.TwitterNative.name());
    if (!TextUtils.isEmpty(urlForImpress)) {
      messageText += " " + urlForImpress;
    }
    // The short link and message are built into a Twitter share URL, opened in the Twitter app
    // when it is installed, else in a Custom Tab.
    String twitterUrl = ShareIntents.getTwitterShareUrl(shortUrlString, messageText);
    openUrl(getHelperActivity(), twitterUrl, "com.twitter.android");
  }

  public void sharePostOnTwitter(DsApiPost postPost) {
    runOrQueue(() -> sharePostOnTwitterInternal(postPost));
  }

  public void shareToXing(Uri shortUrl) {
    // The short link is appended as the url query of the Xing share endpoint, opened in the Xing
    // app when installed.
    String url = "https://www.xing.com/spi/shares/new?url=" + shortUrl;
    openUrl(getHelperActivity(), url, "com.xing.android");
  }

  public void sharePostOnXing(DsApiPost postPost) {
    runOrQueue(() -> shareOnXingInternal(postPost));
  }

  public void shareToLinkedIn(Uri shortUrl) {
    // Same pattern as Xing, using the LinkedIn share endpoint and app package.
    String url = "https://www.linkedin.com/sharing/share-offsite/?url=" + shortUrl;
    openUrl(getHelperActivity(), url, "com.linkedin.android");
  }

  public void sharePostOnLinkedIn(DsApiPost postPost) {
    runOrQueue(() -> sharePostOnLinkedInInternal(postPost));
  }

  public void startInstagramShare(ShareViewFragment view, DsApiPost postPost) {
    runOrQueue(() -> startInstagramShareInternal(view));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The send intent from shareToFacebook is reported as a success whatever resultCode it
    // returns.
    if (requestCode == 6156) {
      showShareResult(true);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onShortenUrlFailed(DsApiResponse apiResponse, int shareMethod) {
    switch (shareMethod) {
      case 12: {
        notifyResponseCallback(apiResponse);
        break;
      }
      default: {
        super.onShortenUrlFailed(apiResponse, shareMethod);
        break;
      }
    }
  }

  @Override
  public void onDialogButtonPressed(Bundle bundle) {
    if (bundle.getInt(BUNDLE_REQUEST_CODE_KEY) == 2563) {
      switch (bundle.getInt(GenericDialogFragment.BUTTON_WHICH_KEY)) {
        case DialogInterface.BUTTON_NEGATIVE: {
          if (!bundle.getBoolean("NO_CONFIRMATION", false)) {
            SharePostTaskFragment spFragment = findOrAddFragment(getFragmentManager());
            bundle = ScheduledOptionsDialogFragment.putScheduledDate(ScheduledOptionsDialogFragment.getDateFromBundle(bundle, ORIGINAL_SCHEDULED_DATE_KEY), bundle);
            spFragment.showScheduledConfirmation(bundle);
          }
          break;
        }
        case DialogInterface.BUTTON_POSITIVE: {
          SharePostTaskFragment spTaskFragment = findOrAddFragment(getFragmentManager());
          spTaskFragment.startScheduledShare(bundle);
          break;
        }
      }
    }
  }

  /**
   * The bundle becomes the dialog's arguments, from which it reads the scheduled date.
   */
  public void showScheduledConfirmation(Bundle bundle) {
    ScheduledConfirmationDialogFragment fragment = new ScheduledConfirmationDialogFragment();
    fragment.setArguments(bundle);
    fragment.show(getFragmentManager(), ScheduledConfirmationDialogFragment.FRAGMENT_TAG);
  }

  /**
   * Called by the confirmation dialog's Yes button with its arguments; it does nothing here.
   */
  public void onScheduleConfirmed(Bundle bundle) {
  }

  /**
   * Yes/No confirmation of a scheduled date. No reopens the options with the current date stored
   * as the original; Yes calls onScheduleConfirmed. Every click dismisses the dialog.
   */
  public static class ScheduledConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String FRAGMENT_TAG = ScheduledConfirmationDialogFragment.class.getName() + ".FRAGMENT_TAG";
    private Date originalDate;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
      switch (which) {
        case DialogInterface.BUTTON_NEGATIVE: {
          SharePostTaskFragment spTaskFragment = findOrAddFragment(getFragmentManager());
          spTaskFragment.showScheduledOptions(ScheduledOptionsDialogFragment.putDateInBundle(originalDate, getArguments(), ORIGINAL_SCHEDULED_DATE_KEY));
          break;
        }
        case DialogInterface.BUTTON_POSITIVE: {
          SharePostTaskFragment spTaskFragment = findOrAddFragment(getFragmentManager());
          spTaskFragment.onScheduleConfirmed(getArguments());
          break;
        }
      }
      dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The date is captured at creation so No can pass it back as the original date.
      originalDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
      // Not cancelable and not touch-cancelable, so one of the buttons must be pressed.
      return ScheduledOptionsDialogFragment.withTouchCancelable(new AlertDialog.Builder(getActivity(), R.style.XngScheduledDialogStyle)
        .setMessage(getString(R.string.confirm_scheduled)).setNegativeButton(R.string.no, this)
        .setPositiveButton(R.string.yes, this).setCancelable(false).create(), false);
    }
  }

  public void sharePostOnFacebook(DsApiPost postPost, Callback shareResultCallback) {
    // Stored before queueing so showShareResult has a target when the result arrives.
    shareCallback = shareResultCallback;
    runOrQueue(() -> sharePostOnFacebookInternal(postPost));
  }

  public void sharePostOnInstagram(DsApiPost postPost, Boolean facebookPostPreferred, Function1 responseCallback) {
    // Stored before queueing because method 12 results go only to this callback.
    this.responseCallback = responseCallback;
    runOrQueue(() -> sharePostOnInstagramInternal(postPost, facebookPostPreferred));
  }

  private void sharePostOnInstagramInternal(DsApiPost postPost, Boolean facebookPostPreferred) {
    // Uses the variant that also passes facebookPostPreferred through to the shortening step.
    sharePostLinkInternal(postPost.postId, postPost.title, postPost.description, 12, ShortUrlTypeEnum.Instagram, facebookPostPreferred);
  }


  /**
   * One share request: a set of channels plus the comment text posted to them.
   */
  static class ChannelShareGroup {
    public List channels;
    public List channelIds;
    public String text;

    public ChannelShareGroup(List channels, String text) {
      this.channels = channels;
      // Ids are copied into a new list derived from the channel objects.
      this.channelIds = new ArrayList(ChannelTaskFragment.getChannelIds(channels));
      this.text = text;
    }

    @NonNull
    @Override
    public String toString() {
      return "CommentItem{" +
        "selectedChannels=" + ChannelTypeHelper.describeChannels(channels) +
        ", selectedChannelIds=" + channelIds +
        ", commentText='" + text + '\'' +
        '}';
    }
  }

  /**
   * On a background job, posts one share per group in order, then, if any channel succeeded,
   * updates the default sharing channels and refreshes the current user. A null or empty group
   * list makes call() return null. Example: groups [1,2] and [2,3] give default ids [1,2,3] but an
   * analytics count of 4.
   */
  public void startShare(String postId, ScheduleTypeEnum scheduleTypeEnum, UserActivityReasonEnum userActivityReasonEnum, String discussionId, Callback callback, List tagIds, List commentItems) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        if (commentItems != null && commentItems.size() != 0) {
          ShareOutcome shareOutcome = new ShareOutcome();
          shareOutcome.shareResult = new ShareResult(commentItems);
          List userChannelIds = new ArrayList();
          int totalSelectedChannels = 0;
          for (int i = 0; i < commentItems.size(); ++i) {
            ChannelShareGroup item = (ChannelShareGroup) commentItems.get(i);
            for (Long channelId : (List<Long>) item.channelIds) {
              // Deduplicates ids across groups for the default-channels call, keeping first-seen
              // order.
              if (!userChannelIds.contains(channelId)) {
                userChannelIds.add(channelId);
              }
            }
            Log.d("SharePostTaskFragment", "startShare: " + i + ": " + item);
            DsApiResponse shareResponse = getShareService().sharePost(postId, scheduleTypeEnum, item.channelIds, item.text, userActivityReasonEnum, tagIds, discussionId);
            shareOutcome.shareResult.addResponse(i, shareResponse);
            totalSelectedChannels += item.channelIds.size();
          }
          AnalyticsDispatcher.INSTANCE.dispatchEvent(new ShareDialogShared(scheduleTypeEnum, totalSelectedChannels));
          if (shareOutcome.shareResult.hasAnySuccess()) {
            // The session user id is passed as the service's eventId argument.
            shareOutcome.channelsResponse = getShareService().getDefaultSharingChannels(SessionManager2.get(getActivity()).session().getUserId(), userChannelIds);
            if (ApiResponseChecks.isSuccess(shareOutcome.channelsResponse)) {
              DsApiResponse userResponse = CategoryApi.getCurrentUser(3);
              shareOutcome.userResponse = userResponse;
              // The session user is replaced only when the refresh returned a user.
              if (ApiResponseChecks.isSuccess(userResponse) && userResponse.result != null) {
                SessionManager2.getInstance().setUser((DsApiUser) userResponse.result);
              }
            }
            return new DsApiResponse(shareOutcome);
          } else {
            // With no success, the first group's error and exception stand for the whole share and
            // success is forced false.
            DsApiResponse response = new DsApiResponse(shareOutcome);
            response.exception = shareOutcome.shareResult.responses[0].exception;
            response.error = shareOutcome.shareResult.responses[0].error;
            response.success = false;
            return response;
          }
        }
        return null;
      }

      @Override
      protected void onSuccess() {
        dispatchCallback();
      }

      @Override
      protected void onFailure() {
        dispatchCallback();
      }

      // Both outcomes reach the callback with the same three values; nothing runs if the callback
      // is null or the fragment has no activity.
      private void dispatchCallback() {
        if (callback != null && getActivity() != null) {
          runOrQueue(() -> {
            callback.execute(getActivity(), ((ShareOutcome) response.result).shareResult, ((ShareOutcome) response.result).channelsResponse, ((ShareOutcome) response.result).userResponse);
          });
        }
      }
    });
  }

  public void startReaction(String postId, ProviderReactionTypeEnum reactionType, long connectedProviderId, List tagIds, String text, UserActivityReasonEnum userActivityReasonEnum, String discussionId, Callback callback) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        // One blocking request; the response goes unchanged to the callback on either path.
        return getShareService().postReaction(postId, reactionType, connectedProviderId, tagIds, text, userActivityReasonEnum, discussionId);
      }

      @Override
      protected void onSuccess() {
        // Success and failure pass identical arguments, so the callback must inspect the response
        // to tell them apart.
        runOrQueue(() -> onReactionSuccess(callback, reactionType));
      }

      @Override
      protected void onFailure() {
        runOrQueue(() -> onReactionFailure(callback, reactionType));
      }

      private void onReactionSuccess(Callback callback, ProviderReactionTypeEnum reactionType) {
        callback.execute(getActivity(), reactionType, response);
      }

      private void onReactionFailure(Callback callback, ProviderReactionTypeEnum reactionType) {
        callback.execute(getActivity(), reactionType, response);
      }
    });
  }

  public boolean handleFacebookActivityResult(int requestCode, int resultCode, Intent data) {
    // False when no SDK share has started, so the caller can hand the result to other handlers.
    return callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  /** Shortens the post's link for Instagram; the callback gets the short link and the error, one of them null. */
  public void shortenPostUrl(DsApiPost postPost, boolean facebookPostPreferred, Function1<Pair<DsApiShortenUrl, DsApiError>, Object> callback) {
    // Runs the Instagram path with method 12 and so overwrites responseCallback. A success gives a
    // Pair of the short link and a null error; a failure gives the response's error.
    sharePostOnInstagram(postPost, facebookPostPreferred, response -> callback.invoke(
      new Pair<>((DsApiShortenUrl) ((DsApiResponse) response).result, ((DsApiResponse) response).error)));
  }
}
