/*
 * Runs post actions for the app's screens: loading posts by id, sharing a post as a link or with
 * its local image, bookmarking, opening or downloading attached documents, picking categories, and
 * building an options sheet for reporting, messaging or composing. Public entry points pass their
 * work through runOrQueue, and network calls run as DsApiTask jobs on the app job manager, whose
 * success and failure hooks pass results back through runOrQueue. An integer share type travels
 * along every share path, from sharePost or shareWithImageChoice through shortenAndShare and
 * handleShareResult, or through ImageUriTask to onPathsToImageUri. When storage permission is
 * missing, the post or document is parked in a pending field, and the matching request code
 * restarts the flow once the permission is granted.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.BitmapUtils;
import app.locale.ErrorMessages;
import app.locale.FileUtils;
import app.locale.ShareIntents;
import app.locale.ViewUtils2;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiDocument;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiUser;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;

import app.state.BuildVersion;

import config.SessionManager2;

import core.AppConfig;
import api.CategoryApi;
import com.garlevio.android.voicestorm.login.LoginState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Retained headless fragment that runs post actions such as loading,
 * sharing, bookmarking and reporting posts.
 */
public class PostTaskFragment extends TaskFragment {
  /**
   * Tag under which obtain finds or adds the single instance; the shortening error dialog is also
   * shown under it.
   */
  public static final String FRAGMENT_TAG =
      PostTaskFragment.class.getName() + ".FRAGMENT_TAG";
  private static final String TAG = PostTaskFragment.class.getSimpleName();
  /**
   * Registered in the constructor because the activity result API requires registration before the
   * fragment is created; results arrive in onCategoryPicked.
   */
  ActivityResultLauncher categoryPickerLauncher;

  /**
   * Post waiting on a storage permission request; it is read back for request codes 6 and 3 in
   * onRequestPermissionsResult.
   */
  DsApiPost pendingPost;
  /**
   * Document waiting on the storage permission request with code 9.
   */
  DsApiDocumentInfo pendingDocumentInfo;

  public PostTaskFragment() {
    super();
    categoryPickerLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      result -> onCategoryPicked(result));
  }

  /**
   * Returns the fragment already registered under FRAGMENT_TAG, or creates, retains and adds a new
   * one, so callers share one instance. Retaining keeps the pending fields and queued work across
   * configuration changes.
   */
  public static PostTaskFragment obtain(FragmentManager fragmentManager) {
    PostTaskFragment fragment = (PostTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    if (fragment == null) {
      fragment = new PostTaskFragment();
      fragment.setRetainInstance(true);
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(fragment, FRAGMENT_TAG).commit();
    }
    return fragment;
  }

  /**
   * Returns true only when the launching intent has extras holding a non-null string under the
   * post id key; an empty string still counts as present.
   */
  public static boolean hasPostIdExtra(Activity activity) {
    Intent intent = activity.getIntent();
    if (intent != null) {
      BaseBundle extras = intent.getExtras();
      if (extras != null) {
        return extras.getString("com.garlevio.android.voicestorm.PostId") != null;
      }
    }
    return false;
  }

  static String getLogTag() {
    return TAG;
  }

  /**
   * A null id throws NullPointerException and an empty id throws IllegalArgumentException; the
   * message names loadPosts even when loadPost is the caller.
   */
  private static void validatePostId(String postId) {
    if (postId == null) throw new NullPointerException("PostTaskFragment: loadPosts: postId can't be null");
    if (postId.isEmpty()) throw new IllegalArgumentException("PostTaskFragment: loadPosts: postId can't be empty");
  }

  /**
   * Checks every id before any fetch is queued, so one bad id rejects the whole list; a null list
   * fails in the loop itself.
   */
  private static void validatePostIds(List<String> postIds) {
    for (String postId : postIds) {
      validatePostId(postId);
    }
  }

  /**
   * Prefers a random entry from suggestedShareTextList; for example, with three entries nextInt(3)
   * picks index 0, 1 or 2, and repeated shares may differ. Without a list it uses
   * suggestedShareText, or the description when that is null or empty.
   */
  private String getShareText(DsApiPost post) {
    String shareTextContent;
    if (post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
      Random random = new Random();
      int index = random.nextInt(post.suggestedShareTextList.size());
      shareTextContent = post.suggestedShareTextList.get(index);
    } else {
      shareTextContent = TextUtils.isEmpty(post.suggestedShareText) ? post.description : post.suggestedShareText;
    }
    return shareTextContent;
  }

  /**
   * A null document is logged and dropped. This is also the re-entry point after permission
   * request 9 is granted.
   */
  public void requestDocument(DsApiDocumentInfo documentInfo) {
    if (documentInfo == null) {
      Log.i(TAG, "documentInfo is null");
      return;
    }
    runOrQueue(() -> openOrDownloadDocument(documentInfo));
  }

  /**
   * Download and callback with one post
   *
   * @param postId       post
   * @param callback     postCallback
   */
  public void loadPost(String postId, Callback callback) {
    // Validation runs in the caller's thread before the id is wrapped in a one-element list for
    // loadPosts.
    validatePostId(postId);
    List<String> postIds = new ArrayList<>(1);
    postIds.add(postId);
    loadPosts(postIds, callback);
  }

  /**
   * @param postIds  The list of posts to load
   * @param callback postCallback
   */
  public void loadPosts(List<String> postIds, Callback callback) {
    // Ids are validated right away and can throw here; only the fetch itself goes through
    // runOrQueue.
    validatePostIds(postIds);
    runOrQueue(() -> fetchPosts(postIds, callback));
  }

  public void queueSharePost(DsApiPost post) {
    runOrQueue(() -> sharePost(post));
  }

  protected void handleShareResult(DsApiResponse response, String postId, String title, String text, String url, int shareType) {
    // Joins text and url with a newline when a url exists, so text "Read this" and url "u" give
    // "Read this\nu"; without a url the content is the text alone.
    String content = !TextUtils.isEmpty(url) ? text + "\n" + url : text;
    // Type 1 comes from sharePost and shares only the url, or the text when there is no url. Type 2 shares the title and combined
    // content without an image. Any other value, in practice 3, loads the post's local image and
    // hands title and content on as type 3.
    switch (shareType) {
    case 1:
      startActivity(Intent.createChooser(
          ShareIntents.buildTextIntent(getContext(), TextUtils.isEmpty(url) ? text : url), getString(R.string.share_post)));
      break;
    case 2:

      Intent linkIntent = ShareIntents.buildShareIntent(getActivity(), title, content, false,
          AppConfig.getInstance().getSettings().enableNativeMobileSharing);
      startActivity(ShareIntents.createChooserIntent(linkIntent, getString(R.string.share_post)));
      break;
    default:
      // The post comes from ContentCache by id; when it is not cached, nothing is shared.
      DsApiPost post = ContentCache.getPost(postId);
      if (post != null) {
        // Title, content and type 3 are bound first, so onPathsToImageUri receives them ahead of
        // the uri list that ImageUriTask supplies.
        new ImageUriTask(getActivity(),
          createCallback("onPathsToImageUri")
            .withArgs(title, content, 3))
          .execute(post.images.get("imageSizePostLocal").url);
      }
      break;
    }
  }

  /**
   * Hook called after a shortening failure has been reported; it does nothing here and is
   * protected so subclasses may extend it.
   */
  protected void onShortenUrlFailed(DsApiResponse response, int shareType) {

  }

  /**
   * A null post is logged and dropped. This is also the re-entry point after permission request 3
   * is granted.
   */
  public void sharePostWithImagesAsync(DsApiPost post) {
    if (post == null) {
      Log.i(TAG, "post is null");
      return;
    }
    runOrQueue(() -> shareWithImageChoice(post));
  }

  /**
   * The API call runs in the job manager's background. Both outcomes hand the activity and the raw
   * response to the same callback, so the callback must inspect the response to tell success from
   * failure; with a null callback the result is ignored.
   */
  public void bookmarkPost(Callback resultCallback, final long sphereId, final String postId) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        return CategoryApi.setBookmark(sphereId, DsApiEnums.BookmarkTypeEnum.Post, postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null);
      }

      @Override
      protected void onFailure() {
        if (resultCallback != null) {
          runOrQueue(() -> notifyFailure(resultCallback));
        }
      }

      private void notifyFailure(Callback resultCallback) {
        resultCallback.execute(getActivity(), getResponse());
      }

      @Override
      protected void onSuccess() {
        if (resultCallback != null) {
          runOrQueue(() -> notifySuccess(resultCallback));
        }
      }

      private void notifySuccess(Callback resultCallback) {
        resultCallback.execute(getActivity(), getResponse());
      }
    });
  }

  /**
   * Always shows the progress dialog; handleShortenResponse dismisses it.
   */
  protected void sharePostLink(String postId, String title, String text, int shareType, DsApiEnums.ShortUrlTypeEnum shortUrlType) {
    sharePostLinkInternal(postId, title, text, shareType, shortUrlType, true);
  }

  /**
   * Posts that are not sharable skip shortening and go straight to handleShareResult with a null
   * url, so the shared content is the text alone. Otherwise the progress dialog is shown before
   * the shortening job is queued.
   */
  protected void sharePostLinkInternal(String postId, String title, String text, int shareType, DsApiEnums.ShortUrlTypeEnum shortUrlType, boolean showProgress) {
    DsApiPost post = ContentCache.getPost(postId);
    if (!post.sharable) {
      handleShareResult(null, postId, title, text, null, shareType);
      return;
    }
    if (showProgress) {
      GenericDialogFragment.showRetainedProgress(getActivity(), null, true);
    }
    runOrQueue(() -> shortenAndShare(shortUrlType, postId, text, shareType, title));
  }

  public void showPostOptions(DsApiPost post) {
    // Runs pending fragment transactions first, such as the add committed by obtain, before the
    // sheet is built.
    getFragmentManager().executePendingTransactions();
    showPostOptionsAsync(post, null);
  }

  /**
   * Open the category chooser for a post
   * @param postId postId
   */
  public void openCategories(String postId) {
    // Deferred through runOrQueue; the picker result returns later through categoryPickerLauncher
    // to onCategoryPicked.
    runOrQueue(() -> {
      openCategoryPicker(postId);
    });
  }

  /**
   * Both outcomes call the callback with the activity, the response and the requested id list.
   * Unlike the bookmark methods there is no null check, so a callback is required.
   */
  private void fetchPosts(List<String> postIds, Callback callback) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        // Logs the response under this class's tag whatever the outcome.
        DsApiResponse response = CategoryApi.getPosts(postIds, 465, null);
        DsApiUtilities.logResponse(getLogTag(), "getPosts", response);
        return response;
      }

      @Override
      protected void onFailure() {
        runOrQueue(() -> notifyFailure(callback, postIds));
      }

      private void notifyFailure(Callback callback, List<String> postIds) {
        callback.execute(getActivity(), getResponse(), postIds);
      }

      @Override
      protected void onSuccess() {
        runOrQueue(() -> notifySuccess(callback, postIds));
      }

      private void notifySuccess(Callback callback, List<String> postIds) {
        callback.execute(getActivity(), getResponse(), postIds);
      }
    });
  }

  /**
   * Navigates only when the picker returned RESULT_OK with data, the id is above zero, and
   * category discovery is enabled. A missing extra reads as 0, so it never navigates.
   */
  private void onCategoryPicked(ActivityResult result) {
    if (result.getResultCode() == Activity.RESULT_OK) {
      Intent data = result.getData();
      if (data != null) {
        Long categoryId = data.getLongExtra("BUNDLE_CATEGORY_ID", 0);
        if (categoryId > 0 && AppConfig.getInstance().getSettings().enableCategoryDiscovery) {
          // Redirect the user to the selected category
          ActivityNavigator.navigate(getContext(),
            ActivityNavigator.Destination.CategoryDetail,
            BundleBuilder.of()
              .putLongValue("com.garlevio.android.voicestorm.CategoryId", categoryId)
              .getBundle());
        }
      }

    }
  }

  /**
   * Starts the intent from the host activity rather than the fragment.
   */
  private void launchIntent(Intent intent) {
    getActivity().startActivity(intent);
  }

  /**
   * Image-only posts must save their image. Before scoped storage, without write permission, the
   * post is parked and request 6 later resumes through queueSharePost; otherwise the image is
   * fetched with share type 1. Other posts share their link with type 1 and an Email short url.
   */
  private void sharePost(DsApiPost post) {
    if (post.shareImagesOnly) {
      if (!BuildVersion.isScopedStorage() && // only on old versions do we have to check permission to save the images
        ContextCompat.checkSelfPermission(
          requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
          PackageManager.PERMISSION_GRANTED) {
        pendingPost = post;
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          6);
      } else {
        fetchImagesForShare(post, 1);
      }
    } else {
      sharePostLink(post.postId,
          post.title,
          getShareText(post), 1,
          DsApiEnums.ShortUrlTypeEnum.Email);
    }
  }

  /**
   * Without a local image the post is shared as a link with type 2. With one, a missing
   * pre-scoped-storage permission parks the post under request 3. Image-only posts fetch the image
   * as type 3. Other posts shorten the link with type 3, and handleShareResult's default branch
   * then adds the image.
   */
  private void shareWithImageChoice(DsApiPost post) {
    if (post.images == null || post.images.get("imageSizePostLocal") == null) {
      sharePostLink(post.postId, post.title,
          getShareText(post),
          2,
          DsApiEnums.ShortUrlTypeEnum.ShareSheet);
    } else {
      if (!BuildVersion.isScopedStorage() && // only on old versions of Android do we have to check permission to write the cached image
        ContextCompat.checkSelfPermission(
          requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
          PackageManager.PERMISSION_GRANTED) {
        pendingPost = post;
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          3);
      } else if (post.shareImagesOnly) {
        fetchImagesForShare(post, 3);
      } else {
        sharePostLink(post.postId, post.title,
            getShareText(post),
            3,
            DsApiEnums.ShortUrlTypeEnum.ShareSheet);
      }
    }
  }

  private void shortenAndShare(DsApiEnums.ShortUrlTypeEnum shortUrlType, String postId, String text, int shareType, String title) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        // A null type is replaced only for this request; the untouched shortUrlType is still
        // passed on to the response handling.
        DsApiEnums.ShortUrlTypeEnum type = shortUrlType;
        if (type == null) {
          type = DsApiEnums.ShortUrlTypeEnum.Email;
        }
        // The two booleans are derived from the type: the first is true only for Email, the second
        // only for CutAndPaste.
        DsApiResponse response = CategoryApi.shortenUrl(
          postId,
          DsApiEnums.UserActivitySourceEnum.Android,
          DsApiEnums.UserActivityReasonEnum.Organic,
          null,
          type == DsApiEnums.ShortUrlTypeEnum.Email,
          type == DsApiEnums.ShortUrlTypeEnum.CutAndPaste,
          type,
          Collections.emptyList(),
          text,
          null);
        return response;
      }

      // Success and failure both take this path, posting to the main handler and then going
      // through runOrQueue; handleShortenResponse decides the outcome from the response content.
      protected void onComplete(boolean success) {
        DsApiTask.MAIN_HANDLER.post(() -> handleShortenResponseAsync(postId, shareType, title, text, shortUrlType));
      }

      private void handleShortenResponseAsync(String postId, int shareType, String title, String text, DsApiEnums.ShortUrlTypeEnum shortUrlType) {
        runOrQueue(() -> handleShortenResponse(postId, shareType, title, text, shortUrlType));
      }

      private void handleShortenResponse(String postId, int shareType, String title, String text, DsApiEnums.ShortUrlTypeEnum shortUrlType) {
        try {
          // The progress dialog is dismissed first, so it closes whether sharing succeeds or
          // fails.
          GenericDialogFragment.dismissDialog(getParentFragmentManager());
          try {
            // An email url wins and is shared without title or text; otherwise the short url is
            // shared with both. A response with no result object throws into the catch below.
            if (!TextUtils.isEmpty(((DsApiShortenUrl) response.result).emailUrl)) {
              handleShareResult(response, postId, null, null, ((DsApiShortenUrl) response.result).emailUrl, shareType);
            } else {
              handleShareResult(response, postId, title, text, ((DsApiShortenUrl) response.result).shortUrl, shareType);
            }
          } catch (NullPointerException e) {
            // thrown when the response carries no shortened url result
            DsApiUtilities.logResponse(getLogTag(), "shortenPostUrl", response);
            // Retryable errors with support enabled get a dialog naming the short url type; any
            // other error goes through handleApiErrors with a retry prompt. Both branches then
            // call onShortenUrlFailed.
            if (ErrorMessages.isRetryable(response.error) && AppConfig.getInstance().isSupportEnabled()) {
              String headerString = getString(R.string.undefined_error);
              String messageString = getString(R.string.message_unexpected_error_share_link, shortUrlType.name());
              String acknowledgeString = getString(R.string.label_ok);
              GenericDialogFragment.newInstance(null, headerString,
                messageString).setPositiveButtonText(acknowledgeString).show(getParentFragmentManager(), PostTaskFragment.FRAGMENT_TAG);
            } else {
              String defaultMessage = getString(R.string.could_not_share_link_retry_prompt);
              handleApiErrors(true, defaultMessage, null, response.error);
            }
            onShortenUrlFailed(response, shareType);
          }
        } catch (Exception e) {
          // Any other exception, including one thrown while starting the share, is printed and not
          // passed on.
          e.printStackTrace();
        }
      }

      @Override
      protected void onFailure() {
        onComplete(false);
      }

      @Override
      protected void onSuccess() {
        onComplete(true);
      }
    });
  }

  private void showPostOptionsAsync(final DsApiPost post, View view) {
    runOrQueue(() -> buildPostOptionsSheet(post));
  }

  /**
   * The category branch, action id 0, appears only when the post has categories. The chosen action
   * id reaches onBottomSheetBuild through the named callback.
   */
  private void buildPostOptionsSheet(DsApiPost post) {
    BottomSheetFragment.Builder sheet = BottomSheetFragment.newBuilder();
    List<DsApiCategoryOverview> allCategories = post.categories;
    if (allCategories != null && !allCategories.isEmpty()) {
      sheet.addBranchResource(R.string.choose_categories, 0);
    }
    addPostOptions(sheet, post);
    sheet.setCallback(createCallback("onBottomSheetBuild"));
    sheet.show(getFragmentManager());
  }

  /**
   * A null id returns without opening anything. The picker is opened with FLAG_ACTIVITY_CLEAR_TOP
   * and the post id in its bundle.
   */
  private void openCategoryPicker(String postId) {
    if (postId == null) {
      return;
    }
    Intent categoryPickerIntent = ActivityNavigator.createIntent(
      getContext(),
      ActivityNavigator.Destination.Categories,
      BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .getBundle(),
      Intent.FLAG_ACTIVITY_CLEAR_TOP);
    categoryPickerLauncher.launch(categoryPickerIntent);
  }

  /**
   * The target is the file name inside the public Downloads directory; a name such as
   * "../notes.pdf" resolves to its parent and is rejected. An existing file is opened directly.
   * Otherwise the document is downloaded when storage is scoped or write permission is granted, or
   * parked under request 9.
   */
  private void openOrDownloadDocument(final DsApiDocumentInfo documentInfo) {
    File downloadsDir = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DOWNLOADS);
    File pathname = new File(downloadsDir, documentInfo.fileName);
    if (!isInsideDirectory(downloadsDir, pathname)) {
      Log.w(TAG, "document file name resolves outside the downloads directory");
      return;
    }
    if (pathname.exists()) {
      openDocument(pathname, documentInfo.mimeType);
    } else {
      // check for WRITE_EXTERNAL_STORAGE permission before downloading the document
      if (BuildVersion.isScopedStorage() ||
        ContextCompat.checkSelfPermission(
          VoiceStormApp.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
        // The toast appears before the URL request, so it shows even if that request fails.
        ViewUtils2.showToast(getContext(), getString(R.string.message_document_download_notification));
        DsApiTask task = new DsApiTask() {
          @Override
          public DsApiResponse call() {
            return CategoryApi.getDocumentUrl(documentInfo.id, DsApiEnums.UserActivitySourceEnum.Android.toString());
          }

          @Override
          protected void onFailure() {
            handleApiErrors(true, null, null, response.error);
          }

          @Override
          protected void onSuccess() {
            // Skipped when the fragment has no activity. The download-complete receiver is
            // registered before enqueueing so that the download's completion can reach it.
            if (getActivity() != null) {
              if (BuildVersion.isAtLeastTiramisu()) {
                getActivity().registerReceiver(DocumentsView.downloadCompleteReceiver,
                  new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
              } else {
                getActivity().registerReceiver(DocumentsView.downloadCompleteReceiver,
                  new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_NOT_EXPORTED);
              }
              DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
              // The download url comes from the DsApiDocument result of getDocumentUrl.
              DownloadManager.Request request = new DownloadManager.Request(Uri.parse(((DsApiDocument) response.result).url));
              request.allowScanningByMediaScanner();
              request.setMimeType(documentInfo.mimeType);
              request.setTitle(documentInfo.fileName);
              request.setVisibleInDownloadsUi(true);
              request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
              // Saves under the same file name that was checked above, so a later request for this
              // document finds the file and opens it.
              request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, documentInfo.fileName);
              downloadManager.enqueue(request);
            }
          }
        };
        VoiceStormApp.instance.getJobManager().addJobInBackground(task);
      } else {
        pendingDocumentInfo = documentInfo;
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
      }
    }
  }

  /**
   * Compares canonical paths, so ".." segments and links are resolved first. The separator suffix
   * means a base "/s/Download" accepts "/s/Download/a.pdf" but rejects "/s/DownloadX/a.pdf" and
   * the directory itself; an IOException counts as outside.
   */
  private static boolean isInsideDirectory(File directory, File file) {
    try {
      String base = directory.getCanonicalPath();
      String path = file.getCanonicalPath();
      return path.startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  private void openDocument(File file, String mimeType) {
    // Builds a plain file uri and leaves opening the file to DocumentsView.openFile.
    Uri uri = Uri.fromFile(file);
    DocumentsView.openFile(getContext(), uri, mimeType);
  }

  /**
   * Binds an empty subject and content, so the share carries the image with the given type; only
   * the imageSizePostLocal url is loaded.
   */
  private void fetchImagesForShare(DsApiPost post, int shareType) {
    new ImageUriTask(getActivity(), createCallback("onPathsToImageUri").withArgs("", "", shareType))
      .execute(post.images.get("imageSizePostLocal").url);
  }

  /**
   * Loads each image url as a bitmap, writes it to a temporary file and returns
   * the shareable content uris
   */
  private static class ImageUriTask extends AsyncTask<String, Integer, List<Uri>> {
    /**
     * Weak so the task does not keep a finished activity alive; onImagesLoaded drops the result
     * once it is cleared.
     */
    private final WeakReference<Activity> activityRef;
    private final FragmentCallback callback;

    public ImageUriTask(Activity activity, FragmentCallback callback) {
      super();
      activityRef = new WeakReference<>(activity);
      this.callback = callback;
    }

    /**
     * Runs on the AsyncTask background thread. For each url, Glide's submit().get() blocks until
     * the drawable loads, the bitmap is written as JPEG at quality 90 to a temp file, and the
     * file's FileProvider uri is granted and collected. Any failure returns null for the whole
     * batch; cancellation stops early and returns the uris collected so far.
     */
    protected List<Uri> loadImagesToUris(final String... imageUrls) {
      List<Uri> imageUriList = new ArrayList<>(imageUrls.length);
      Bitmap bitmap = null;
      for (String url : imageUrls) {
        if (isCancelled()) {
          break;
        }
        try {
          bitmap = BitmapUtils.toBitmap((Drawable) Glide.with(activityRef.get()).load(url).submit().get());
          if (bitmap == null) {
            throw new Exception("Getting image failed : Bitmap null");
          }
          File imageFile = FileUtils.createTempImageFile();
          // The uri is created before the bytes are written; consumers only receive it after this
          // method returns, by which time the file is complete.
          Uri contentUri = FileProvider
            .getUriForFile(activityRef.get(), FileUtils.getAuthority(), imageFile);
          FileUtils.grantUriPermission(activityRef.get(), contentUri);
          try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
          }
          imageUriList.add(contentUri);
          // Progress reports the count of finished images, for example 1 after the first url.
          publishProgress(imageUriList.size());
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }
      }
      return imageUriList;
    }

    /**
     * This method is called after the 'loadImagesToUris' method is called
     *
     * @param bitmapUriList content uris, or null when loading failed
     */
    protected void onImagesLoaded(List<Uri> bitmapUriList) {
      // The callback is skipped once the activity has been released.
      if (activityRef.get() == null) {
        return;
      }
      if (callback != null) {
        callback.execute(activityRef.get(), bitmapUriList);
      }
    }

    @Override
    protected List<Uri> doInBackground(String... args) {
      return loadImagesToUris(args);
    }

    @Override
    protected void onPostExecute(List<Uri> bitmapUriList) {
      onImagesLoaded(bitmapUriList);
    }
  }

  /**
   * Receives the three values bound with withArgs, followed by the uri list from ImageUriTask. A
   * null or empty list, which includes a failed load, shows an error toast. Only the first uri is
   * shared.
   */
  @CallbackKeep
  public void onPathsToImageUri(
    final String subject,
    final String shareContent,
    final int shareType,
    final List<Uri> contentUri) {
    if (contentUri == null || contentUri.isEmpty()) {
      ViewUtils2.showToast(getContext(), getString(R.string.undefined_error));
      return;
    }
    switch (shareType) {
    // Type 1 opens a chooser with subject, content and the image.
    case 1:
      getActivity().startActivity(Intent.createChooser(
          ShareIntents.buildIntent(getContext(), subject, shareContent, null, contentUri.get(0)), getString(R.string.name_share_image)));
      break;
    // Type 2 shares the image alone.
    case 2:
      getActivity().startActivity(ShareIntents.buildImageIntent(getActivity(), contentUri.get(0)));
      break;
    default:
      // Other types add an extra send intent aimed at one fixed app package, carrying the image
      // with read permission; it is offered next to the normal share intent in the chooser.
      Intent fbIntent = new Intent(Intent.ACTION_SEND);
      fbIntent.setType("image/*");
      fbIntent.putExtra(Intent.EXTRA_STREAM, contentUri.get(0));
      fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      fbIntent.setPackage("com.instagram.android");

      getActivity().startActivity(ShareIntents.createChooserIntent(
          ShareIntents.buildShareIntentWithExtras(getActivity(), subject, shareContent, false,
              AppConfig.getInstance().getSettings().enableNativeMobileSharing, new Intent[]{fbIntent}),
          getString(R.string.share_post)));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The request codes 3, 6 and 9 are all multiples of three; other codes are ignored. A denial
    // or an empty result array leaves the pending value in place and does nothing.
    if (requestCode % 3 ==0) {
      if (grantResults.length > 0 &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        switch (requestCode) {
        case 6:
          queueSharePost(pendingPost);
          break;
        case 3:
          sharePostWithImagesAsync(pendingPost);
          break;
        case 9:
          requestDocument(pendingDocumentInfo);
          break;
        }
      }
    }
  }

  @CallbackKeep
  public void onBottomSheetBuild(int actionId, String postId) {

    // Action ids match those added in buildPostOptionsSheet and addPostOptions: 7 reports, 4 opens
    // a private message, 2 composes a broadcast, and 0 opens categories.
    switch (actionId) {
    case 7:
      // Builds a report email addressed to the configured reportPostEmail, with the reporter's
      // identity, community name, permalink, post id and a details prompt.
      DsApiPost post = ContentCache.getPost(postId);
      String subject = getString(R.string.message_report_post_subject, post.title);
      StringBuilder builder = new StringBuilder();
      String newLinebreak = System.getProperty("line.separator");
      SessionManager2 sessionManager = SessionManager2.get(getContext());
      DsApiUser user = sessionManager.getUser();
      String createdBy = user.displayName;
      String email = user.email;
      // With neither name nor email, a line from emailOrFallback is used. If only the name is
      // missing, the email stands in as the name and is also added as the email line. A name
      // without an email adds only the user line.
      if (TextUtils.isEmpty(createdBy) && TextUtils.isEmpty(email)) {
        builder.append(DsApiUtilities.emailOrFallback(getContext(), user.email));
      } else {
        if (TextUtils.isEmpty(createdBy)) {
          createdBy = email;
        }
        email = user.email;
        if (!TextUtils.isEmpty(createdBy)) {
          builder.append(getString(R.string.message_report_post_user, createdBy));
          if (!TextUtils.isEmpty(email)) {
            builder.append(getString(R.string.message_report_post_email, email));
          }
        }
      }
      builder.append(newLinebreak);
      String localizedName = AppConfig.getInstance().getCommunity().translatedName;
      builder.append(getString(R.string.message_report_post_community, localizedName));
      builder.append(newLinebreak);

      if (!TextUtils.isEmpty(post.permaLink)) {
        builder.append(getString(R.string.message_report_notify_post_url, post.permaLink));
        builder.append(newLinebreak);
      }
      builder.append(getString(R.string.message_report_post_id, postId));
      builder.append(newLinebreak).append(getString(R.string.report_post_details)).append(newLinebreak);
      String email_report_abuse_to = AppConfig.getInstance().getSettings().reportPostEmail;
      String chooserTitle = getString(R.string.title_chooser_report_abuse);
      Intent chooser = Intent.createChooser(ShareIntents.buildIntent(getContext(), subject, builder,
          new String[]{email_report_abuse_to}, /*attachment=*/null), chooserTitle);
      // Starting the chooser is deferred through runOrQueue.
      runOrQueue(() -> launchIntent(chooser));
      break;
    case 4:
      ActivityNavigator.navigate(getActivity(),
          ActivityNavigator.Destination.NewMessage,
          BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId)
              .getBundle());
      break;
    case 2:
      ActivityNavigator.navigate(getActivity(),
          ActivityNavigator.Destination.BroadcastCompose,
          BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId)
              .getBundle());
      break;
    case 0:
      openCategories(postId);
      break;
    }
  }

  /**
   * Compose is offered only to signed-in users. Private messages are left out for surveys and when
   * member-to-member messages are disabled. Report is always added, and the post id is stored as
   * the sheet tag.
   */
  public void addPostOptions(BottomSheetFragment.Builder sheet, DsApiPost post) {
    if (LoginState.getInstance().isSignedIn()) {
      sheet.addBranchResource(R.string.title_compose_post, 2);
    }
    if (post.getPostType() != DsApiEnums.ArticleTypeEnum.Survey && AppConfig.getInstance().getSettings().enableMemberToMemberMessages) {
      sheet.addBranchResource(R.string.message_post_compose_private_message, 4);
    }
    sheet.addBranchResource(R.string.report_post, 7);
    sheet.setTag(post.postId);
  }

  /**
   * Follows the same pattern as bookmarkPost but calls deleteBookmark; both outcomes reach the
   * callback with the raw response, and a null callback ignores the result.
   */
  public void removeBookmark(Callback resultCallback, final long sphereId, final String postId) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        DsApiResponse response = CategoryApi.deleteBookmark(sphereId, postId);
        return response;
      }

      @Override
      protected void onFailure() {
        if (resultCallback != null) {
          runOrQueue(() -> notifyFailure(resultCallback));
        }
      }

      private void notifyFailure(Callback resultCallback) {
        resultCallback.execute(getActivity(), getResponse());
      }

      @Override
      protected void onSuccess() {
        if (resultCallback != null) {
          runOrQueue(() -> notifySuccess(resultCallback));
        }
      }

      private void notifySuccess(Callback resultCallback) {
        resultCallback.execute(getActivity(), getResponse());
      }
    });
  }
}
