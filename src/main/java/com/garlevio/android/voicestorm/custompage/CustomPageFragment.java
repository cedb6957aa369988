/*
 * Loads a custom page through CustomPageViewModel and renders the returned module map into a
 * CustomPageView placed in the binding's content container. The page id comes from the hosting
 * activity's intent, or from a cached dedicated area when the intent has none. The view model
 * reports back through onPageLoaded, onPageError or onScriptResult, and pull-to-refresh marks the
 * page stale and loads it again. Clicks in the rendered modules return through the listener
 * interfaces to open posts, live streams, documents or a feed list. Inside
 * CustomPageSheetActivity, a touch outside the content closes the screen.
 */
package com.garlevio.android.voicestorm.custompage;

import com.garlevio.android.voicestorm.R;
import livestream.ActivityResultHelper;

import app.locale.ErrorMessages;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsDispatcher;
import app.api.BundleBuilder;
import app.api.ContentCache;
import databinding.CustomPageBinding;
import app.state.SurrogateSafeLengthFilter;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import widgets.DialogTextViewFactory;

import java.util.Map;

/**
 * Fragment for custom page screen
 */
public class CustomPageFragment extends ProgressFragment implements DocumentsView.DocumentEventListener, CustomPageViewModel.Listener, HelperActivity.KeyAndTouchListener,
    CarouselView.CarouselItemListener, SwipeRefreshLayout.OnRefreshListener, CustomPageTopPostModuleView.Listener {
    /**
     * CustomPageActivity searches for this tag before adding a new instance.
     */
    public static final String TAG = CustomPageFragment.class.getName();

    private CustomPageView customPageView;
    private CustomPageViewModel viewModel;
    private CustomPageBinding binding;
    /**
     * A new helper is created on each live-stream open, and onActivityResult offers results to the
     * latest one. It falls back to the superclass when the helper is null or declines the result.
     */
    private ActivityResultHelper liveStreamHelper;
    /**
     * Set once in onCreateView and reused by onRefresh, so a refresh reloads the same page.
     */
    private String pageId;

    private void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Shared by every result dialog; the message is limited by SurrogateSafeLengthFilter with a
     * limit of 180.
     */
    private static final InputFilter[] maxLengthFilters =
            {new SurrogateSafeLengthFilter(180)};

    /**
     * Status codes 200 through 299 count as success and use "successMessage" from the script
     * result; any other code uses "errorMessage". For example, 204 gives the done title and 404
     * the failed one. The dialog is not cancelable, so only the OK button closes it, and the
     * caller has to show it.
     */
    public static AlertDialog buildResultDialog(final Context context, final Map scriptResult, final int statusCode) {
        String dialogTitle,dialogMessage;
        if (200 <= statusCode && 300 > statusCode) {
            dialogTitle = context.getResources().getString(R.string.custom_page_script_done);
            dialogMessage = (String) scriptResult.get("successMessage");
        } else {
            dialogTitle = context.getResources().getString(R.string.custom_page_script_failed);
            dialogMessage = (String) scriptResult.get("errorMessage");
        }
        TextView tv = (TextView) DialogTextViewFactory.createMessageView(context, dialogMessage);
        tv.setFilters(maxLengthFilters);
        // The text is set after the filters are installed, so the length limit applies to it.
        tv.setText(dialogMessage);

        return new ThemedDialogBuilder(context).
                setTitle(dialogTitle).
                setView(tv).
                setPositiveButton(R.string.ok, null).
                setCancelable(false).
                create();
    }

    /**
     * The null check covers calls that arrive before onCreateView has created the page view.
     */
    private void setDisplayHint(int hint) {
        if (customPageView != null) {
            customPageView.dispatchDisplayHint(hint);
        }
    }

    /**
     * Does nothing once the fragment has no activity. Otherwise it registers this fragment as the
     * listener for documents, carousel and top-post events and hands over the view model, then
     * renders at the activity's screen width.
     */
    private void showPageData(Map data) {
        if (getActivity() == null) {
            return;
        }

        updateState(null, false);

        customPageView.setDocumentListener(this);
        customPageView.setCarouselClickListener(this);
        customPageView.setTopPostViewEventListener(this);
        customPageView.setCustomPageViewModel(viewModel);
        customPageView.renderModules(data, getHelperActivity().getScreenWidth());
    }

    private void onBackClicked(final View view) {
        goBack();
    }

    @Override
    public void onItemClick(View view) {
        // Only views tagged with a DsApiPost are handled. Live-stream posts open through a fresh
        // ActivityResultHelper; all other posts open by post id.
        if (view != null && view.getTag() instanceof DsApiPost) {
            DsApiPost post = (DsApiPost) view.getTag();
            if (post != null && post.isLiveStream) {
                liveStreamHelper = new ActivityResultHelper(getActivity());
                liveStreamHelper.openLiveStream(post);
            } else {
                CarouselView.openPost(getContext(), post.postId);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHeaderClicked(CustomPageTopPostModuleView view, String trendingTitle) {
        // Returns without navigating when the view has no page modules or no top-post module,
        // because the trending type is read from that module.
        if (view.getPageModules() == null || view.getPageModules().getTopPostModule() == null) return;
        ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.FeedList, BundleBuilder.of()
                .putEnum("com.garlevio.android.voicestorm.TrendingType", view.getPageModules().getTopPostModule().getTrendingType())
                .putString("com.garlevio.android.voicestorm.ActivityTitle", trendingTitle)
                .getBundle());
    }

    @Override
    public void onPostAction(CustomPageTopPostModuleView view, DsApiPost post) {
        // Branches the same way as onItemClick, but takes the post directly instead of from a view
        // tag.
        if (post.isLiveStream) {
            liveStreamHelper = new ActivityResultHelper(getActivity());
            liveStreamHelper.openLiveStream(post);
        } else {
            CarouselView.openPost(getContext(), post.postId);
        }
    }

    @Override
    public void onPostClicked(CustomPageTopPostModuleView view, DsApiPost post) {
        // Starts the share intent for the post's id rather than opening the post.
        startActivity(ActivityNavigator.createShareIntent(getContext(), BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", post.postId).getBundle()));
    }

    @Override
    public void onPageLoaded(Map moduleData) {
        showPageData(moduleData);
    }

    @Override
    public void onPageError(DsApiResponse response) {
        // The shown message is built from the response's error using the hosting activity as
        // context.
        updateState(ErrorMessages.format(getActivity(), null, response.error), false);
    }

    @Override
    public void onScriptResult(Map scriptResult, int statusCode) {
        buildResultDialog(getContext(), scriptResult, statusCode).show();
    }

    @Override
    public void onDocumentClick(DocumentsView view, DsApiDocumentInfo documentInfo) {
        // When openDocument returns true, the open is recorded as an organic download. Otherwise
        // the document is requested through the PostTaskFragment obtained from the fragment
        // manager, and nothing is tracked.
        if (DocumentsView.openDocument(getContext(), documentInfo)) {
            AnalyticsDispatcher.INSTANCE.dispatchEvent(new DocumentDownloadTrack(
                    documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        } else {
            PostTaskFragment.obtain(getFragmentManager()).requestDocument(documentInfo);
        }
    }

    @Override
    public boolean handleKeyUp(final HelperActivity helperActivity, final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setDisplayHint(View.INVISIBLE);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        setDisplayHint(View.VISIBLE);
    }

    @Override
    public void onTitleClick(DocumentsView v) {

    }

    @Override
    public boolean handleTouch(HelperActivity helperActivity, MotionEvent event) {
        // Applies only in the sheet activity. The touch point is truncated to ints and tested
        // against the content container's global visible rectangle; a touch outside it closes the
        // screen and consumes the event.
        if (helperActivity instanceof CustomPageSheetActivity) {
            Rect r = new Rect();
            binding.contentContainer.getGlobalVisibleRect(r);
            if (!r.contains(((int) event.getX()), ((int) event.getY()))) {
                goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (liveStreamHelper == null || !liveStreamHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.enableOptionsMenu();
        binding = CustomPageBinding.inflate(inflater, container, false);
        setContentView(binding.getRoot());
        swipeRefresh.setEnabled(true);

        customPageView =
            (CustomPageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_custom_page,
                            container,
                            false);
        binding.contentContainer.addView(customPageView);
        // The id is read from the activity's intent, not from the fragment arguments; without it,
        // the cached dedicated area for the mobile home tab is used.
        pageId = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.CustomPageId");
        if (pageId == null) {
            pageId = ContentCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab);
        }
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        viewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
        updateState(getString(R.string.loading), true);
        viewModel.loadPage(pageId);
        viewModel.setListener(this);
        Bundle args = getArgs();
        // Only CustomPageSheetActivity puts this argument, so the sheet header appears only in the
        // sheet.
        boolean isSheet = args.getBoolean("com.garlevio.android.voicestorm.CustomPageSheet");
        binding.sheetHeader.setVisibility(isSheet ? View.VISIBLE : View.GONE);

        binding.backButton.getDrawable().setColorFilter(ContextCompat.getColor(this.getContext(), R.color.ds_white), PorterDuff.Mode.SRC_ATOP);
        binding.backButton.setOnClickListener(view -> this.onBackClicked(view));
        // Registration makes the activity route touches to handleTouch, which closes the sheet on
        // outside touches.
        getHelperActivity().setKeyAndTouchListener(this);

        return getRootView();
    }

    @Override
    public void onDestroyView() {
        // Media in the page view is paused before the view hierarchy is torn down.
        customPageView.pauseMediaViews();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The page view is told it is hidden when the fragment pauses; onResume tells it that it
        // is visible again.
        customPageView.dispatchDisplayHint(View.INVISIBLE);
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Marks the page stale before reloading it, then registers this fragment as listener
        // again, as onCreateView does.
        viewModel.setStale(pageId, true);
        viewModel.loadPage(pageId);
        viewModel.setListener(this);
    }

    @Override
    public void onResume() {
        customPageView.dispatchDisplayHint(View.VISIBLE);
        super.onResume();
    }
}
