/*
 * Shows the mobile home tab as custom page modules for the dedicated area key, with a quick links
 * bar above them. Modules come from CustomPageViewModel: either a fresh load reported through
 * onPageLoaded, or modules already held when no refresh is needed. Quick links come from
 * ContentCache and are redrawn each time the feed view model emits posts. This fragment is the
 * listener for links, documents, carousel items and top-post modules, and it opens posts, live
 * streams, documents and the share screen. Share results come back under request code 11446, and
 * live stream results are passed to the helper created when a stream is opened.
 */
package com.garlevio.android.voicestorm;

import livestream.ActivityResultHelper;

import app.core.CommunityRepository;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.DocumentDownloadTrack;
import app.analytics.MobileHomeTabViewed;
import app.analytics.ShareDialogClicked;
import app.analytics.ShareDialogViewed;
import com.garlevio.android.voicestorm.custompage.CustomPageFragment;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedViewModel;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.BundleBuilder;

import app.analytics.AnalyticsDispatcher;
import app.api.ContentCache;
import tracking.ShareLocation;

import app.feed.PublicFeedRepository;

import java.util.List;
import java.util.Map;

import databinding.MobileHomeBinding;

public class MobileHomeFragment extends ProgressFragment implements QuickLinkView.LinkClickListener, CustomPageViewModel.Listener, DocumentsView.DocumentEventListener, SwipeRefreshLayout.OnRefreshListener, CarouselView.CarouselItemListener, CustomPageTopPostModuleView.Listener {
    /**
     * Dedicated-area key for the home tab, used for every load, stale flag and module lookup.
     */
    private String areaKey;
    private PublicFeedViewModel feedViewModel;
    private CustomPageViewModel viewModel;
    /**
     * Created only when a live stream is opened, and kept so onActivityResult can pass results to
     * it.
     */
    private ActivityResultHelper liveStreamHelper;

    private MobileHomeBinding binding;

    private void dispatchDisplayHint(int hint) {
        binding.content.modulesView.dispatchDisplayHint(hint);
    }

    private void bindHomeContent(Map pageModules) {
        // Loads can finish after the fragment is detached, and binding is skipped then.
        if (getActivity() == null) return;
        //hide activity progress
        updateState(null, false);
        binding.content.modulesView.setDocumentListener(this);
        binding.content.modulesView.setCarouselClickListener(this);
        binding.content.modulesView.setTopPostViewEventListener(this);
        binding.content.modulesView.setCustomPageViewModel(viewModel);
        // Listeners are set before rendering so the module views have them when they are built.
        binding.content.modulesView.renderModules(pageModules, getHelperActivity().getScreenWidth());
    }

    private void observeFeed() {
        // Custom links are cleared first, and quick links are redrawn on each emission of the feed
        // posts.
        ContentCache.setCustomLinks(null);
        feedViewModel.getFeedPosts().observe(this, this::bindQuickLinks);
    }

    /**
     * The emitted value is ignored; the bar always reads the menu links from ContentCache and is
     * hidden when they are null.
     */
    private void bindQuickLinks(Object v) {
        binding.quickLinks.getRoot().setVisibility(ContentCache.getMenuLinks() == null ? View.GONE : View.VISIBLE);
        binding.quickLinks.quickLinkView.setQuickLinks(ContentCache.getMenuLinks());
        binding.quickLinks.quickLinkView.setLinkClickListener(this);
    }


    @Override
    protected void onVisible() {
        dispatchDisplayHint(View.INVISIBLE);
        getHelperActivity()
                .setToolbarLogoVisibility(View.GONE);
        super.onVisible();
    }

    @Override
    protected void onHidden() {
        // Clears the title and shows the toolbar logo before super, then sends the home-tab
        // analytics event.
        getHelperActivity().setTitle(null);
        getHelperActivity().setToolbarLogoVisibility(View.VISIBLE);
        dispatchDisplayHint(View.VISIBLE);
        super.onHidden();
        AnalyticsDispatcher.INSTANCE
                .dispatchEvent(new MobileHomeTabViewed());
    }

    @Override
    public void onTitleClick(DocumentsView v) {
    }

    @Override
    public void onLinkClick(View v) {
        // Only views tagged with a DsApiCustomLink open, always as the QuickLinks type.
        if (v.getTag() instanceof DsApiCustomLink) {
            //this is strictly quick-links
            QuickLinkView.open(getContext(), (DsApiCustomLink) v.getTag(), DsApiEnums.CustomLinkTypeEnum.QuickLinks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11446 is the request code onPostClicked uses to start the share screen. Other codes go
        // to the live stream helper first and reach super only when there is no helper or it does
        // not handle them.
        if (requestCode == 11446) {
            SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
        } else if (liveStreamHelper == null || !liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Pull-to-refresh stays off while the view is built and the first load starts, and is
        // turned back on at the end.
        swipeRefresh.setEnabled(false);
        updateState(getString(R.string.please_wait), true);

        binding = MobileHomeBinding.inflate(inflater);
        setContentView(binding.getRoot());
        binding.quickLinks.getRoot().setVisibility(ContentCache.getMenuLinks() == null ? View.GONE : View.VISIBLE);

        binding.quickLinks.quickLinkView.setQuickLinks(ContentCache.getMenuLinks());
        binding.quickLinks.quickLinkView.setLinkClickListener(this);

        // Scoped to this fragment, so cached modules can be reused when the view is created again.
        viewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
        viewModel.setListener(this);

        //feed
        PublicFeedViewModel.PublicFeedViewModelFactory viewModelFactory = new PublicFeedViewModel
                .PublicFeedViewModelFactory(VoiceStormApp.instance,
                CommunityRepository.instance,
                PublicFeedRepository.DEFAULT);
        feedViewModel = viewModelFactory.create(PublicFeedViewModel.class);

        areaKey = ContentCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab);
        // A stale or missing page starts a load that reports back through onPageLoaded; otherwise
        // the held modules are bound at once.
        if (viewModel.needsRefresh(areaKey)) {
            viewModel.loadPage(areaKey);
        } else {
            bindHomeContent(viewModel.getModules(areaKey));
        }

        enableOptionsMenu();

        swipeRefresh.setEnabled(true);
        // Returns the progress wrapper's root, into which the binding's view was placed.
        return getRootView();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchDisplayHint(View.INVISIBLE);
    }

    @Override
    @CallbackKeep
    public void onRefresh() {
        // Marks the area stale before loading so the view model fetches again, then re-registers
        // this fragment for the result.
        viewModel.setStale(areaKey, true);
        viewModel.loadPage(areaKey);
        //attach results listener
        viewModel.setListener(this);

        observeFeed();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchDisplayHint(View.VISIBLE);
    }

    @Override
    public void onPageLoaded(Map pageModules) {
        // Clears the stale flag before binding, so recreating the view reuses these modules.
        viewModel.setStale(areaKey, false);
        bindHomeContent(pageModules);
    }

    @Override
    public void onPageError(DsApiResponse response) {

    }

    @Override
    public void onScriptResult(Map page, int pageResId) {
        CustomPageFragment
                .buildResultDialog(getContext(), page, pageResId)
                .show();
    }

    @Override
    public void onDocumentClick(DocumentsView view, DsApiDocumentInfo info) {
        // Needs a fragment manager for the fallback download request.
        if (getFragmentManager() == null) return;
        // When the document cannot be opened directly, a PostTaskFragment requests it; only a
        // direct open is tracked as an organic download.
        if (!DocumentsView.openDocument(getContext(), info)) {
            PostTaskFragment
                    .obtain(getFragmentManager())
                    .requestDocument(info);
        } else {
            AnalyticsDispatcher.INSTANCE
                    .dispatchEvent(new DocumentDownloadTrack(info.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }


    @Override
    public void onHeaderClicked(CustomPageTopPostModuleView view, String trendingTitle) {
        // A header click does nothing unless the view has modules with a top-post module.
        if (view.getPageModules() == null || view
                .getPageModules()
                .getTopPostModule() == null)
            return;
        DsApiEnums.TrendingTypeEnum trendingType = view
                .getPageModules()
                .getTopPostModule()
                .getTrendingType();
        ActivityNavigator
                .navigate(getContext(), ActivityNavigator.Destination.FeedList,
                        BundleBuilder.of()
                                .putEnum("com.garlevio.android.voicestorm.TrendingType", trendingType)
                                .putString("com.garlevio.android.voicestorm.ActivityTitle", trendingTitle)
                                .getBundle());
    }

    @Override
    public void onItemClick(View v) {
        // Only views tagged with a post react. Live streams go through a new helper kept for
        // results, and other posts open by id.
        if (v != null && v.getTag() instanceof DsApiPost) {
            DsApiPost post = (DsApiPost) v.getTag();
            if (post != null && post.isLiveStream) {
                liveStreamHelper = new ActivityResultHelper(getActivity());
                liveStreamHelper.openLiveStream(post);
            } else {
                CarouselView.openPost(getContext(), post.postId);
            }
        }
    }


    @Override
    public void onPostAction(CustomPageTopPostModuleView view, DsApiPost post) {
        if (post.isLiveStream) {
            liveStreamHelper = new ActivityResultHelper(getActivity());
            liveStreamHelper.openLiveStream(post);
        } else {
            CarouselView.openPost(getContext(), post.postId);
        }
    }


    @Override
    public void onPostClicked(CustomPageTopPostModuleView v, DsApiPost post) {
        // Sends the click and view analytics events before starting the share screen with request
        // code 11446.
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new ShareDialogClicked(ShareLocation.Share));
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new ShareDialogViewed());
        Bundle bundle = BundleBuilder
                .of()
                .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                .getBundle();
        startActivityForResult(ActivityNavigator.createShareIntent(getContext(), bundle), 11446);
    }
}
