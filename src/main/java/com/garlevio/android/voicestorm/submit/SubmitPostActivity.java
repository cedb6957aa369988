/*
 * Runs the screen where a post is filled in and submitted, in either a manager flow or a regular
 * flow. On first creation it picks the flow from the user's editPost permission and an app
 * setting, then adds the matching fragment, loading manager config first in the manager flow.
 * submitPost and uploadPost read the fields from the shared PostDetailsViewModel and the selection
 * caches, warn about missing or cellular networks when a video is attached, and start an async
 * submit through SubmitCache behind a progress dialog. Results arrive through the SubmitCache
 * observers registered in onCreate and lead to a confirmation or failure dialog whose callbacks
 * finish the activity.
 */
package com.garlevio.android.voicestorm.submit;

import app.analytics.AnalyticsDispatcher;
import app.api.BundleBuilder;
import app.api.ContentCache;
import util.ConnectionInfo;
import app.locale.ErrorMessages;
import video.MediaSource;
import core.AppConfig;
import config.SessionManager2;
import app.submit.media.PostDetailsViewModel;
import ui.MainThreadExecutor;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import app.analytics.CreatingPost;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryPermissionCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.android.voicestorm.submit.cache.TargetPermissionCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * For handling navigation and selections before uploading a post. This handles both the
 * normal and manager submission flows.
 */
public class SubmitPostActivity extends HelperActivity
        implements
        GenericDialogFragment.DialogCallback {
    private PostDetailsViewModel viewModel;
    /**
     * Set by uploadPost to whether a video source was attached; onSuccess reads it to decide
     * whether the broadcast compose screen should wait until the video is ready.
     */
    private boolean draftExists;
    /**
     * Static, so it is shared by every instance; it is set in onCreate and saved under
     * MANAGER_FLOW_KEY, then read by fetchData, uploadPost and the success analytics.
     */
    private static boolean isManagerFlow;
    private static final String MANAGER_FLOW_KEY = "isManagerFlow";

    /**
     * Casts the response result to the created post, caches it, logs an analytics event typed
     * "MMCC" for the manager flow or "submitPost" otherwise, shows the confirmation dialog, and
     * then clears all SubmitCache state.
     */
    private void handleSubmitSuccess(SubmitPostUtils.SubmitResult result) {
        DsApiPost submittedPost = (DsApiPost) result.response.result;
        ContentCache.storePost(submittedPost);
        String type = isManagerFlow ? "MMCC" : "submitPost";
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new CreatingPost("Creating Post",
                DsApiUtilities.makeMap("articleId", submittedPost.postId, "submitPostType", type)));
        // onSuccess takes these two arguments plus an int for the pressed button, matching its
        // (String, String, int) signature.
        showSubmitConfirmDialog(createActivityCallback("onSuccess")
                .withArgs(submittedPost.postId, submittedPost.postType));
        SubmitCache.getInstance().clearAll();
    }

    /**
     * handleDsApiErrors gets the first chance, with a retry callback that reruns submitPost; when
     * it reports the errors as handled, no failure dialog is shown.
     */
    private void handleSubmitFailure(SubmitPostUtils.SubmitResult result) {
        if (handleDsApiErrors(false, null, createActivityCallback("submitPost"), result.errors)) {
            return;
        }
        // A callback to onFailed is built only when response.success is true, since only then is a
        // post result present to take the id from; otherwise the callback is null and closing the
        // dialog does nothing more here.
        Callback callback = result.response.success ? createActivityCallback("onFailed")
                .withArgs(((DsApiPost) result.response.result).postId) : null;
        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitle("Failed")
                .setMessage(ErrorMessages.getMessage(asContext(), null, "mmcc", result.errors))
                .setPositiveButton(R.string.ds_close)
                .setCallback(callback)
                .show(getSupportFragmentManager());
    }

    /**
     * A null connection type shows a no-network alert and uploads nothing; 3G or LTE shows the
     * cellular warning, which goes on through onConfirmVideoUpload; any other type uploads at
     * once.
     */
    private void checkConnectionAndUpload() {
        DsApiEnums.LiveStreamConnectionType connectionType = ConnectionInfo.getConnectionType(this);
        if (connectionType == null) {
            GenericDialogFragment.showSimpleAlert(this, getString(R.string.warning_live_no_network), false);
        }
        else if (connectionType == DsApiEnums.LiveStreamConnectionType._3G || connectionType == DsApiEnums.LiveStreamConnectionType.LTE) {
            showCellularUploadWarning(createActivityCallback("onConfirmVideoUpload"));
        }
        else {
            uploadPost();
        }
    }

    private void showSubmitConfirmDialog(Callback callback) {
        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitleRes(PostSubmitHelper.getSubmitLabelRes())
                .setMessage(PostSubmitHelper.getSubmissionConfirmationMessage(asContext()))
                .setPositiveButton(R.string.ds_close)
                .setCallback(callback)
                .show(getSupportFragmentManager());
    }

    /**
     * Also the retry target from onFetchDataFailed. In the manager flow it loads the current
     * user's manage-post config, and success calls navigateToManagerFlow while failure calls
     * onFetchDataFailed.
     */
    @CallbackKeep
    private void fetchData() {
        if (isManagerFlow) {
            PostSubmitHelper.loadManageUserPostConfig(SessionManager2.getInstance().getUserId(), this,
                    createActivityCallback("navigateToManagerFlow"),
                    createActivityCallback("onFetchDataFailed"));
        }
        else {
            navigateToRegularFlow();
        }
    }

    /**
     * Hands the post id to the retained upload task fragment for an async request, then closes the
     * screen.
     */
    @CallbackKeep
    private void onFailed(String postId) {
        UploadTaskFragment.findOrCreate(getSupportFragmentManager()).requestAsync(postId);
        finish();
    }

    /**
     * Acts only on the positive button. It deletes a local video file, then opens broadcast
     * compose if the settings fragment reports comments enabled. The wait flag is true only when
     * postType equals the Video enum name and a video was attached: for example, "Video" with a
     * draft gives true, while an image post gives false.
     */
    @CallbackKeep
    private void onSuccess(String postId, String postType, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        MediaSource mediaSource = viewModel.getVideoSource();
        if (mediaSource instanceof MediaSource.FileSource) {
            ((MediaSource.FileSource) mediaSource).getFile().delete();
        }
        SubmitSettingsFragment submitSettingsFragment = (SubmitSettingsFragment) fm.findFragmentByTag(SubmitSettingsFragment.fragmentTag);
        if (submitSettingsFragment != null) {
            Boolean commentsEnabled = submitSettingsFragment.getCommentsEnabled();
            // A null Boolean counts as comments not enabled.
            if (commentsEnabled != null && commentsEnabled) {
                Bundle params = BundleBuilder.of()
                        .putString("com.garlevio.android.voicestorm.PostId", postId)
                        .putBoolean(BroadcastComposeHelper.waitUntilReadyKey,
                                DsApiEnums.ArticleTypeEnum.Video.name().equals(postType) && draftExists)
                        .getBundle();
                MainThreadExecutor.getInstance().execute(() -> launchBroadcastCompose(params));
            }
        }
        finish();
    }

    /**
     * @return the visible submit fragment or null
     */
    private BaseSubmitFragment findVisibleSubmitFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment.isVisible() && fragment instanceof BaseSubmitFragment) {
                    return (BaseSubmitFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Removes every observer this activity registered on the submit LiveData, so that one result
     * is handled only once, and closes the progress dialog.
     */
    private void removeObserverAndDismiss(LiveData liveData, GenericDialogFragment progressFragment,
                                          SubmitPostUtils.SubmitResult result) {
        liveData.removeObservers(this);
        progressFragment.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The visible submit fragment decides what back means, such as stepping back inside the
        // flow; the default back handling runs only when no such fragment is visible.
        BaseSubmitFragment fragment = findVisibleSubmitFragment();
        if (fragment != null) {
            fragment.onNavigateBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When redirecting, setup is skipped and viewModel stays null, which is why onDestroy
        // checks it.
        if (getActivityDelegate().isRedirecting()) {
            return;
        }
        viewModel = ViewModelProviders.of(this).get(PostDetailsViewModel.class);
        overridePendingTransition(R.anim.submit_prompt_slide_in, R.anim.submit_prompt_slide_out);
        // Register to handle submit results.
        SubmitCache.getInstance().observeSubmit(
                getLifecycle(), result -> handleSubmitSuccess((SubmitPostUtils.SubmitResult) result));
        SubmitCache.getInstance().observeErrors(
                getLifecycle(), result -> handleSubmitFailure((SubmitPostUtils.SubmitResult) result));
        // Flow selection and fragment creation happen only on the first creation. After
        // recreation, isManagerFlow is restored from the saved state and the fragment manager
        // restores the fragment.
        if (savedInstanceState == null) {
            // The manager flow requires both the editPost permission and the
            // enableMobileManagerContentCreation setting; if either is false, the regular flow is
            // used.
            isManagerFlow = SessionManager2.getInstance().getPermissions().editPost
                    && AppConfig.getInstance().getSettings().enableMobileManagerContentCreation;
            fetchData();
        }
        else {
            isManagerFlow = savedInstanceState.getBoolean(MANAGER_FLOW_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MANAGER_FLOW_KEY, isManagerFlow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared caches are released only when the activity is really finishing, so a
        // configuration change keeps the selections for the restored fragments.
        if (isFinishing()) {
            ImportLinkCache.release();
            SubmitCache.releaseInstance();
            CategoryCache.getInstance().resetSelection();
            SubmitCacheCleaner.releaseInstance();
            // viewModel is null when onCreate returned early while redirecting.
            if (viewModel != null) {
                viewModel.clearSelections();
            }
        }
    }

    @CallbackKeep
    public void navigateToManagerFlow() {
        // The post tags are fetched unless tagging is disabled. The intent extras are
        // passed on as the fragment's arguments.
        if (PostSubmitHelper.getTaggingSetting() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            SubmitCacheCleaner.getInstance().refreshPostTags();
        }
        Fragment fragment = new ManagerSubmitPostFragment();
        fragment.setArguments(getIntent().getExtras());
        // Reached only through fetchData, which onCreate calls only when there is no saved state,
        // so a restored activity does not add a second fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment, ManagerSubmitPostFragment.TAG)
                .commit();
    }

    /**
     * Besides tags, it refreshes categories unless categorization is disabled; uploadPost reads
     * the regular flow's categories from CategoryCache.
     */
    @CallbackKeep
    public void navigateToRegularFlow() {
        if (PostSubmitHelper.getTaggingSetting() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            SubmitCacheCleaner.getInstance().refreshPostTags();
        }
        if (PostSubmitHelper.getCategorizationSetting() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            CategoryCache.getInstance().refreshCategories();
        }
        Fragment fragment = new SubmitPostFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment, SubmitPostFragment.FRAGMENT_TAG)
                .commit();
    }

    /**
     * The GenericDialogFragment route to the same confirmation: only the positive button uploads.
     */
    @Override
    public void onDialogButtonPressed(Bundle params) {
        int which = params.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            uploadPost();
        }
    }

    /**
     * Hands the load error to handleDsApiErrors with fetchData as the retry, so retrying reruns
     * the flow choice's config load.
     */
    @CallbackKeep
    public void onFetchDataFailed(DsApiError error) {
        handleDsApiErrors(true, null, createActivityCallback("fetchData"), error);
    }

    /**
     * Cancel on the cellular warning leaves the form as it is, with nothing uploaded.
     */
    @CallbackKeep
    public void onConfirmVideoUpload(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            uploadPost();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for the home button instead of passing it to the superclass handling.
        if (item.getItemId() == android.R.id.home) {
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showCellularUploadWarning(Callback callback) {
        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessageRes(R.string.warning_cellular_media_upload)
                .setPositiveButton(R.string.dialog_button_continue_with_upload)
                .setNegativeButton(R.string.ds_cancel)
                .setCallback(callback)
                .show(getSupportFragmentManager());
    }

    /**
     * The network check applies only when a video source is attached; posts without one upload
     * directly.
     */
    @CallbackKeep
    public void submitPost() {
        if (viewModel.getVideoSource() != null) {
            checkConnectionAndUpload();
        }
        else {
            uploadPost();
        }
    }

    /**
     * Builds every submit argument from the view model, the intent and the selection caches, shows
     * a progress dialog, and starts the async submit.
     */
    public void uploadPost() {
        String title = viewModel.getPost().title;
        String description = viewModel.getPost().description;
        String content = viewModel.getPost().content;
        String creatorComments = viewModel.getPost().creatorComments;
        // Anonymous posting is forced to false when the anonymous option is not enabled: with
        // enabled false, the result is false whatever allowAnonymous holds.
        Boolean allowAnonymous = viewModel.getEnabled().get() ? viewModel.getAllowAnonymous().get() : false;
        Uri featureImage = viewModel.getImageUri();
        Uri[] uriArray = viewModel.toUriArray();
        DsApiPostImport remoteMedia = (DsApiPostImport) viewModel.getPostImport().get();
        List<DsApiPostTag> tags;
        List<Long> categories = new ArrayList<>();
        Boolean allowComments = viewModel.getAllowComments().get();
        // The ActivityId intent extra is cast to Long and passed to the submit as idFilter.
        Long idFilter = (Long) nonNullBundle(getIntent().getExtras()).get("com.garlevio.android.voicestorm.ActivityId");
        MediaSource mediaSource = viewModel.getVideoSource();
        draftExists = mediaSource != null;
        Uri draftUri = mediaSource != null ? mediaSource.getUri() : null;
        Uri[] images = viewModel.getImageUris();
        List webProfileTagTargets = null;
        // The manager flow's categories are the open-category permission selection followed by the
        // category selection, both read from their LiveData values.
        if (isManagerFlow) {
            categories.addAll((Collection) OpenCategoryPermissionCache.getInstance().getSelectionLive().getValue());
            categories.addAll((Collection) CategorySelectionCache.getInstance().getSelectionLiveData().getValue());
            // Post targeting.
            if (SubmitPostUtils.isTargetPermissionFlow()) {
                // In the target permission flow the selectable target ids are sent and tags are
                // null; otherwise the selected tags are sent and the target list stays null.
                webProfileTagTargets = new ArrayList<>();
                webProfileTagTargets.addAll(TargetPermissionCache.getInstance().getSelectableIds());
                tags = null;
            } else {
                tags = new ArrayList<>();
                tags.addAll(SubmitCacheCleaner.getInstance().getSelectedTags());
            }
        }
        else {
            // The regular flow sends the imported link's tags first and then the user's selected
            // tags, appended without removing duplicates.
            tags = new ArrayList<>();
            if (remoteMedia != null && remoteMedia.tags != null) {
                tags.addAll(remoteMedia.tags);
            }
            tags.addAll(SubmitCacheCleaner.getInstance().getSelectedTags());
            categories.addAll(CategoryCache.getInstance().getSelectedIds());
        }
        // Dismissed once the submit result arrives.
        GenericDialogFragment progressFragment = GenericDialogFragment.showRetainedProgress(
                this, getString(R.string.ds_uploading), true);
        // The returned LiveData is used here only to dismiss the progress dialog; success and
        // failure handling come from the SubmitCache observers registered in onCreate.
        LiveData submitResult = SubmitCache.getInstance().submitPostAsync(isManagerFlow, title, description, content, creatorComments,
                allowAnonymous, tags, categories, webProfileTagTargets, remoteMedia, idFilter, featureImage, draftUri, uriArray, images, allowComments);
        // The first result that arrives removes the observer and dismisses the dialog.
        submitResult.observe(this, (Observer<SubmitPostUtils.SubmitResult>) result -> removeObserverAndDismiss(submitResult, progressFragment, result));
    }

    /**
     * Opens the broadcast compose screen with the post id and wait flag built in onSuccess.
     */
    private void launchBroadcastCompose(Bundle param) {
        ActivityNavigator.navigate(asContext(), ActivityNavigator.Destination.BroadcastCompose, param);
    }
}
