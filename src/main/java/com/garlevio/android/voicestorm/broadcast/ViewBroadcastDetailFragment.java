/*
 * Shows one broadcast on a detail page and handles acknowledging it. onCreateView reads the
 * broadcast id and the optional notification id, starts observing survey updates, and calls
 * bindBroadcast. bindBroadcast either fetches the broadcast info in the background when the cache
 * lacks it or it is stale, or wraps the cached info in an ArticleBroadcast and binds it with its
 * resolved media. Binding marks the broadcast as viewed. The action button opens a survey, asks
 * the user to confirm reading, or opens the post, and a confirmed read re-binds once acknowledged.
 * Results from the survey and share screens return through onActivityResult under request codes
 * 107 and 11446.
 */
package com.garlevio.android.voicestorm.broadcast;

import livestream.ActivityResultHelper;

import viewmodel.SurveyAnswersViewModel;
import viewmodel.SurveyPresenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.AnalyticsDispatcher;
import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.MediaResolver;
import app.api.PostHelper;
import app.databinding.BroadcastDetailBinding;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import api.CategoryApi;

import java.util.Date;

/**
 * View a broadcast in a detail page with an 'ok' button to transition acknowledgement state.
 */
public class ViewBroadcastDetailFragment extends ProgressFragment implements
        GenericDialogFragment.DialogCallback, BroadcastDetailView.BroadcastDetailListener,
        DocumentsView.DocumentEventListener, ContentCache.PostObserver {
    public static final String TAG = ViewBroadcastDetailFragment.class.getName();
    BroadcastDetailBinding binding;

    BroadcastDetailView broadcastView;
    /**
     * Created by the first bind that gets that far, then only updated through setInfo, so its kind
     * (post, survey or plain) stays fixed for the life of the fragment.
     */
    ArticleBroadcast broadcast;
    /**
     * Replaced each time a live stream is opened, and kept so that onActivityResult can offer the
     * result to it.
     */
    private ActivityResultHelper liveStreamHelper;
    private SurveyAnswersViewModel surveyViewModel;
    /**
     * Set when a survey reload is requested after the survey screen returns OK. showSurvey clears
     * it once the result has been shown.
     */
    private boolean surveyRefreshPending;
    Long broadcastId;
    Long notificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the hosting activity rather than to this fragment.
        surveyViewModel = ViewModelProviders.of(getActivity()).get(SurveyAnswersViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = BroadcastDetailBinding.inflate(inflater, container, false);
        broadcastView = binding.detailInclude.getRoot();
        setContentView(binding.getRoot());
        // The loading state stays until a bind reaches its end, which clears it with
        // updateState(null, false).
        updateState(getString(R.string.loading), true);
        // Bundle.getLong yields 0 for a missing key, so a missing notification id is kept as null
        // and the broadcast id is always a boxed, non-null value.
        notificationId = getArgs().containsKey("com.garlevio.android.voicestorm.NotificationId") ? getArgs().getLong("com.garlevio.android.voicestorm.NotificationId") : null;
        broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId");
        // Observing starts before the first bind, so a survey broadcast whose survey is not loaded
        // yet is bound when the survey update arrives.
        observeSurvey();
        bindBroadcast();
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        // Only post broadcasts register as post observers in bindBroadcast, so only they need
        // unregistering here.
        super.onDestroyView();
        // Only post broadcasts register as post observers in bindBroadcast, so only they need
        // unregistering. The isRegistered check skips the case where binding never reached
        // registration.
        if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
            ContentCache.PostObservable hadObservable = ContentCache.getPostObservable(
                    ((ArticleBroadcast.PostArticleBroadcast) broadcast).getPost().postId);
            if (hadObservable != null && hadObservable.isRegistered(this)) {
                hadObservable.unregisterObserver(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Acknowledges the notification this page was opened from, looked up in the cache by id.
     * markBroadcastAsViewed calls it only after a one-second delay and only when a notification id
     * exists.
     */
    private void sendNotificationAction() {
        NotificationTaskFragment.acknowledgeNotification(getContext(),
                ContentCache.getNotification(notificationId),
                DsApiEnums.NotificationActionSource.Default, 0);
    }

    /**
     * Marks the originating notification through the task fragment. onDialogButtonPressed
     * schedules it one second after a confirmed read.
     */
    private void dismissNotification() {
        NotificationTaskFragment.markNotifications(getContext(), ContentCache.getNotification(notificationId), 0);
    }


    @Override
    public void onActionClicked(View actionView) {
        // The tag on the action view decides what happens. A survey broadcast opens its question
        // screen; any other broadcast either asks for read confirmation, opens a valid post, or
        // falls through to attachment handling.
        if (actionView.getTag() instanceof ArticleBroadcast.SurveyArticleBroadcast) {
            Intent intent = ActivityNavigator.createIntent(
                    getContext(),
                    ActivityNavigator.Destination.SurveyQuestion,
                    BundleBuilder.of()
                            .putLong("com.garlevio.android.voicestorm.SurveyId",
                                    ((ArticleBroadcast.SurveyArticleBroadcast) broadcast).getSurveyId())
                            .getBundle(),
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 107 lets onActivityResult reload this survey when the question screen
            // returns OK.
            startActivityForResult(intent, 107);
        } else if (actionView.getTag() instanceof ArticleBroadcast) {
            // A pending read confirmation comes before opening the post. The dialog reports its
            // answer back through onDialogButtonPressed.
            if (((ArticleBroadcast) actionView.getTag()).isReadConfirmationPending()) {
                GenericDialogFragment dialog = GenericDialogFragment.newInstance(
                        getString(R.string.broadcast_confirm_mark_this_read_0),
                        getString(R.string.broadcast_confirm_mark_this_read_1),
                        null);
                dialog.setPositiveButtonText(getString(R.string.broadcast_mark_read));
                dialog.setNegativeButtonText(getString(R.string.cancel));
                dialog.setDialogCallback(this, this);
                dialog.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
            } else if (actionView.getTag() instanceof ArticleBroadcast.PostArticleBroadcast &&
                    ((ArticleBroadcast.PostArticleBroadcast) actionView.getTag()).isPostValid()) {
                openPost(((ArticleBroadcast.PostArticleBroadcast) actionView.getTag()).getPost().postId);
            } else {
                onAttachmentClicked(actionView);
            }
        }
    }


    @Override
    public void onAttachmentClicked(View view) {
        if (view.getTag() instanceof ArticleBroadcast) {
            ArticleBroadcast broadcast = (ArticleBroadcast) view.getTag();
            // Only post broadcasts that are not surveys open anything here, and the first post in
            // the info is the one used.
            if (!(broadcast instanceof ArticleBroadcast.SurveyArticleBroadcast) && broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
                DsApiPost post = broadcast.getInfo().posts.get(0);
                // A null post or an empty post id ends the click without any feedback.
                if (post == null || TextUtils.isEmpty(post.postId)) return;
                // Excluded posts show an explanation dialog instead of opening.
                if (post.getApprovalState() == DsApiEnums.ApprovalStateEnum.Excluded) {
                    showExcludedPostDialog(post);
                    return;
                }
                if (post.isLiveStream) {
                    // A new helper is made for each live stream and kept in the field so its
                    // activity result can be routed back to it.
                    liveStreamHelper = new ActivityResultHelper(getActivity());
                    liveStreamHelper.openLiveStream(post);
                    return;
                }

                openPostFull(post.postId, false);
            }
        }
    }

    /**
     * Opens the full post screen. It forwards the reason and activity id from this fragment's
     * arguments and sets Notifications as the up destination. skipNav fills the open-share-dialog
     * flag, so openPost passes true and attachment clicks pass false.
     */
    public void openPostFull(String postId, boolean skipNav) {
        ActivityNavigator.navigate(getContext(),
                ActivityNavigator.Destination.ViewPostFull,
                BundleBuilder.of()
                        .putString("com.garlevio.android.voicestorm.PostId", postId)
                        .putString("com.garlevio.android.voicestorm.Reason",
                                getArgs().getString("com.garlevio.android.voicestorm.Reason"))
                        .putLong("com.garlevio.android.voicestorm.ActivityId",
                                getArgs().getLong("com.garlevio.android.voicestorm.ActivityId"))
                        .putString("com.garlevio.android.voicestorm.HomeUpActivity",
                                ActivityNavigator.Destination.Notifications.toString())
                        .putBoolean("com.garlevio.android.voicestorm.OpenShareDialog", skipNav)
                        .getBundle(), null);
    }

    public void openPost(String postId) {
        openPostFull(postId, true);
    }

    @Override
    public void onPostLoaded(DsApiPost post) {
    }

    @Override
    public void onPostChanged(DsApiPost post) {
    }

    @Override
    public void onPostEvent(DsApiPost post, int postOpCode, Object... extras) {
    }

    @Override
    public void onViewed() {
    }

    @Override
    public void onTitleClick(DocumentsView attachmentView) {
    }

    @Override
    public void onDocumentClick(DocumentsView attachmentView, DsApiDocumentInfo documentInfo) {
        // When openDocument returns false, the document is requested through the task fragment.
        // The download analytics event is sent only when openDocument returns true.
        if (!DocumentsView.openDocument(getContext(), documentInfo)) {
            PostTaskFragment.obtain(getFragmentManager()).requestDocument(documentInfo);
        } else {
            AnalyticsDispatcher.INSTANCE.dispatchEvent(
                    new DocumentDownloadTrack(documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }

    /**
     * Reached through createCallback after a confirmed read. On success it stamps the cached info
     * with the current time as its read confirmation date and re-binds. On failure it re-enables
     * the action that onDialogButtonPressed disabled.
     */
    @CallbackKeep
    public void onAcknowledgeBroadcast(DsApiResponse response) {
        if (DsApiUtilities.isSuccess(response)) {
            DsApiBroadcastInfo info = ContentCache.findBroadcastInfo(broadcastId);
            info.readConfirmationDate = new Date();
            bindBroadcast();
        } else {
            broadcastView.setActionEnabled(true);
        }
    }



    @Override
    public void onDialogButtonPressed(Bundle data) {
        int button = data.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
        // Only the positive button sends the acknowledgement. Any button, cancel included, then
        // dismisses the dialog found by its tag.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            NotificationTaskFragment.fetchNotification(
                    getHelperActivity(),
                    broadcast.getInfo().id,
                    createCallback("onAcknowledgeBroadcast"));

            if (notificationId != null) {
                // Runs one second later, and only when the page was opened from a notification.
                broadcastView.postDelayed(this::dismissNotification, 1000);
            }
            // The action stays disabled until onAcknowledgeBroadcast either re-enables it on
            // failure or re-binds on success.
            broadcastView.setActionEnabled(false);
        }
        DialogFragment dialog = (GenericDialogFragment) getFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @CallbackKeep
    public void onMarkBroadcastAsViewed(DsApiResponse<DsApiSuccess> response) {
        // Failures go to handleApiErrors with a callback to markBroadcastAsViewed. Only success
        // sets the viewed flag, which stops later binds from reporting the view again.
        if (!DsApiUtilities.isSuccess(response)) {
            handleApiErrors(false, null, createCallback("markBroadcastAsViewed"), response.error);
        } else {
            broadcast.setViewed(true);
        }
    }

    @Override
    public void onResponse(DsApiResponse response, int requesterCode, Object data) {
        // Every generic response is passed to the error handler, whatever the request code or
        // data.
        handleApiErrors(false, null, null, response.error);
    }

    public void bindBroadcast() {
        // A detached fragment has no activity to bind into, so late callbacks stop here.
        if (getActivity() == null) return;
        DsApiBroadcastInfo info = ContentCache.findBroadcastInfo(broadcastId);
        // Missing or stale info is fetched first. onBroadcastInfo caches the result and calls back
        // into this method.
        if (info == null || ContentCache.isBroadcastInfoStale()) {
            fetchBroadcastInfo();
            return;
        }

        if (broadcast == null) {
            broadcast = ArticleBroadcast.create(getContext(), info);
        } else {
            broadcast.setInfo(info);
        }
        if (broadcast instanceof ArticleBroadcast.SurveyArticleBroadcast) {
            ArticleBroadcast.SurveyArticleBroadcast surveyBroadcast = (ArticleBroadcast.SurveyArticleBroadcast) broadcast;
            long surveyId = surveyBroadcast.getSurveyId();
            DsApiSurveyWithAnswers survey = surveyViewModel.getSurvey(surveyId);
            // A survey broadcast whose survey is not yet in the view model leaves the page
            // unchanged. showSurvey calls back here when the survey update arrives.
            if (survey == null) return;
            surveyBroadcast.setSurvey(survey);
        }
        ((ViewBroadcastDetailActivity) getActivity())
                .setBackEnabled(!broadcast.isReadConfirmationPending() || info.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Urgent);

        int placeHolderImageWidth = getHelperActivity().estimateViewWidth(broadcastView, binding.getRoot());
        PostMediaHolder media = new PostMediaHolder();
        // The image is picked from the broadcast's images for the estimated view width, then may
        // be replaced below by media from the post.
        media.image = DsApiUtilities.getImageForWidth(broadcast.getImages(), placeHolderImageWidth);
        media.width = placeHolderImageWidth;
        if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
            DsApiPost post = ((ArticleBroadcast.PostArticleBroadcast) broadcast).getPost();
            MediaResolver.resolveMedia(post, placeHolderImageWidth, media);
            if (PostHelper.hasMultipleGalleryImages(post)) {
                // A multi-image gallery replaces the single image and uses full-screen-width,
                // half-screen-height blocks. On a 1080×1920 display that gives blocks of 1080 by
                // 960.
                int blockHeight = getResources().getDisplayMetrics().heightPixels / 2;
                int blockWidth = getResources().getDisplayMetrics().widthPixels;
                media.gallery = DsApiUtilities.getGalleryImages(post.imageGallery, blockWidth, blockHeight);
                media.image = null;
                binding.detailInclude.mediaBinding.mediaView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, media.maxHeight));
            } else if (media.image == null) {
                // When the resolved media left no image, the post's own image for this width is
                // used.
                media.image = DsApiUtilities.getPostImage(post, placeHolderImageWidth);
            }
            // Caching the post when absent lets an observable be fetched for it. The isRegistered
            // check keeps repeated binds from registering this fragment twice.
            if (ContentCache.getPost(post.postId) == null) {
                ContentCache.storePost(post);
            }
            ContentCache.PostObservable observable = ContentCache.getPostObservable(post.postId);
            if (!observable.isRegistered(this)) {
                observable.registerObserver(this);
            }

        }
        broadcastView.bindBroadcast(broadcast, media);
        broadcastView.setDocumentEventListener(this);
        broadcastView.setEventListener(this);
        broadcastView.setTag(broadcast);
        // Called on every bind, but it only acts while the broadcast is not yet viewed.
        markBroadcastAsViewed();
        updateState(null, false);
        swipeRefresh.setEnabled(false);
    }

    @CallbackKeep
    private void fetchBroadcastInfo() {
        // Runs on a background job. Completion is posted to the main handler, so
        // deliverBroadcastInfo runs on the main thread after both success and failure.
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask(getContext()) {
            @Override
            public DsApiResponse call() {
                return CategoryApi.getBroadcastInfo(broadcastId);
            }

            @Override
            protected void onSuccess() {
            }

            @Override
            protected void onFailure() {
            }

            @Override
            protected void postFinished(boolean wasSuccessful) {
                super.postFinished(wasSuccessful);
                DsApiTask.MAIN_HANDLER.post(()->onFinishedOnMain());
            }

            private void onFinishedOnMain() {
                deliverBroadcastInfo(ViewBroadcastDetailFragment.this, getResponse());
            }
        });
    }

    static void deliverBroadcastInfo(ViewBroadcastDetailFragment fragment, DsApiResponse response) {
        fragment.onBroadcastInfo(response);
    }

    @CallbackKeep
    private void markBroadcastAsViewed() {
        // Only an unviewed broadcast is reported. When the page came from a notification, the
        // notification acknowledgement follows one second later.
        if (!broadcast.isViewed()) {
            NotificationTaskFragment.fetchBroadcast(
                    getHelperActivity(),
                    broadcast.getInfo(),
                    createCallback("onMarkBroadcastAsViewed"));
            if (notificationId != null) {
                binding.getRoot().postDelayed(()->sendNotificationAction(), 1000);
            }
        }
    }

    @CallbackKeep
    private void onBroadcastInfo(DsApiResponse<DsApiBroadcastInfo> response) {
        // On success the info is cached and the bind is retried. On failure handleApiErrors gets a
        // callback to fetchBroadcastInfo.
        if (DsApiUtilities.isSuccess(response)) {
            ContentCache.addBroadcastInfo(response.result);
            bindBroadcast();
        } else if (!handleApiErrors(false, null, createCallback("fetchBroadcastInfo"), response.error) && isAdded()) {
            // Shown only when handleApiErrors did not handle the error itself and the fragment is
            // still attached.
            updateState(getResources().getString (R.string.no_matching_broadcast), false);
        }
    }

    @CallbackKeep
    private void refreshSurvey(long surveyId) {
        // Ids of zero or below are ignored, so nothing is reloaded and no result is shown.
        if (0 < surveyId) {
            surveyRefreshPending = true;
            surveyViewModel.reloadSurvey(surveyId);
        }
    }

    private void observeSurvey () {
        // Tied to the view lifecycle, so updates stop arriving once the view is destroyed.
        surveyViewModel.getSurveyUpdates().observe(
                getViewLifecycleOwner(),
                this::showSurvey);
    }

    /**
     * Every survey update re-binds. If a reload was requested after the survey screen returned OK,
     * it also marks recents as loaded, binds again and shows the result, then clears the flag so
     * later updates only re-bind.
     */
    private void showSurvey(DsApiSurveyWithAnswers survey) {
        bindBroadcast();
        if (surveyRefreshPending) {
            ContentCache.setRecentsLoaded(true);
            bindBroadcast();
            SurveyPresenter.Companion.showResult(survey, getView());
            surveyRefreshPending = false;
        }
    }

    public static ViewBroadcastDetailFragment newInstance(Bundle args) {
        // Fails at creation, because onCreateView would otherwise read a missing broadcast id as
        // 0.
        if (!args.containsKey("com.garlevio.android.voicestorm.BroadcastId")) {
            throw new IllegalArgumentException(ViewBroadcastDetailFragment.class.getName()
                    + " needs broadcast id");
        }
        ViewBroadcastDetailFragment f = new ViewBroadcastDetailFragment();
        f.setArguments(args);
        return f;
    }

    private void showExcludedPostDialog(DsApiPost post) {
        new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitleRes(R.string.dialog_excluded_post_title)
                .setMessageRes(R.string.dialog_excluded_post_message)
                .setPositiveButton(android.R.string.ok)
                .show(getFragmentManager());
    }

    /**
     * Forwards a display hint to the media view when one exists. onPause sends INVISIBLE and
     * onResume sends VISIBLE.
     */
    private void dispatchVisibilityHint(int visibilityFlag) {
        View mediaView = binding.detailInclude.mediaBinding.mediaView;
        if (mediaView != null) {
            mediaView.dispatchDisplayHint(visibilityFlag);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibilityHint(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibilityHint(View.VISIBLE);
    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults results) {
    }

    @Override
    public void onReactionSelected(View view, DsApiEnums.ProviderReactionTypeEnum type) {
        // Only post broadcasts handle reactions. When openReactionUrl handles the reaction nothing
        // more happens; otherwise the share screen opens with the post id and reaction type.
        if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
            ArticleBroadcast.PostArticleBroadcast postBroadcast = (ArticleBroadcast.PostArticleBroadcast) broadcast;
            if (SharePostTaskFragment.openReactionUrl(getHelperActivity(), postBroadcast.getPost(), type)) return;
            Bundle b = BundleBuilder.of()
                    .putString("com.garlevio.android.voicestorm.PostId", postBroadcast.getPost().postId)
                    .putEnum("com.garlevio.android.voicestorm.ReactionType", type)
                    .putString("com.garlevio.android.voicestorm.PostId", postBroadcast.getPost().postId)
                    .getBundle();

            Intent intent = ActivityNavigator.createShareIntent(
                    getContext(),
                    b);
            // Request code 11446 routes the share result to SharePostV8Fragment in
            // onActivityResult.
            startActivityForResult(intent, 11446);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11446:
                SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
                break;
            case 107:
                if (Activity.RESULT_OK == resultCode) {
                    // Request 107 is started only from the survey branch of onActionClicked, and
                    // an OK result reloads that survey.
                    refreshSurvey(((ArticleBroadcast.SurveyArticleBroadcast) broadcast).getSurveyId());
                }
                break;
        }
        // The live-stream helper, if one exists, is offered the result first. The superclass
        // handler is called here when there is no helper or the helper does not handle the result.
        if (liveStreamHelper == null || !liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
