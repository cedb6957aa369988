/*
 * Shows a post's web content in a child web fragment under a discussion header and manages
 * fullscreen playback for content that asks for it. newInstance stores the post id, URL, HTML and
 * a public-feed flag in the arguments; onCreateView reads them, picks the cache that matches the
 * flag, reuses or adds the child fragment, and wires a fullscreen listener. Entering fullscreen
 * puts the custom view over the activity's container, sets the window's fullscreen and
 * keep-screen-on flags, and hides the action bar and header; exiting undoes each of these steps.
 * Posts from the public feed get no header.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.ContentCache;
import app.api.FullscreenChromeClient;

public class ViewPostWebFragment extends HelperFragment {

    private WebView webView;
    private DiscussionHeaderView discussionHeaderView;

    /**
     * The flag chooses both which cache the post is read from and whether the discussion header is
     * shown.
     */
    public static ViewPostWebFragment newInstance(String postId, String postUrl, String htmlContent, boolean fromPublicFeed) {
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putString("com.garlevio.android.voicestorm.PostUrl", postUrl);
        args.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
        args.putBoolean("com.garlevio.android.voicestorm.PublicFeed", fromPublicFeed);

        ViewPostWebFragment fragment = new ViewPostWebFragment();

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean fromPublicFeed = getArguments().getBoolean("com.garlevio.android.voicestorm.PublicFeed");

        // The cache chosen must match the feed the post came from, since each cache is keyed by
        // the same post id.
        DsApiPost post = fromPublicFeed
                ? ContentCache.getPublicPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"))
                : ContentCache.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));

        View root = inflater.inflate(R.layout.fragment_view_post_web, container, false);

        // After recreation the child fragment is already restored in the container, so it is
        // reused instead of a second one being added on top.
        WebFragment webViewFragment = (WebFragment) getChildFragmentManager().findFragmentById(R.id.fl_web_fragment_container);

        if (webViewFragment == null) {
            webViewFragment = WebFragment.newInstance(getArguments().getString("com.garlevio.android.voicestorm.PostUrl"),
                    getArguments().getString("com.garlevio.android.voicestorm.HtmlContent"));

            // commitAllowingStateLoss lets the add go through even when the state has already been
            // saved, at the cost of the add being lost if the state is restored later.
            getChildFragmentManager().beginTransaction().add(R.id.fl_web_fragment_container, webViewFragment)
                    .commitAllowingStateLoss();
        }

        // The callbacks read discussionHeaderView when they run rather than when they are created,
        // so the assignment further down is in place by the time fullscreen is entered or left.
        webViewFragment.setChromeClientListener(new FullscreenChromeClient.FullscreenListener() {
            @Override
            public void onExitFullScreen(View view) {
                // Removes the custom view that shouldShowCustomView added to the same container.
                getHelperActivity().getBinding().container.removeView(view);

                WindowManager.LayoutParams attrs = getHelperActivity().getWindow().getAttributes();

                // Clearing both bits with AND-NOT leaves every other window flag as it was.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                // The changed attributes take effect only once they are written back to the
                // window.
                getHelperActivity().getWindow().setAttributes(attrs);

                getHelperActivity().setActionBarVisibility(View.VISIBLE);

                discussionHeaderView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldShowCustomView(View view) {
                WindowManager.LayoutParams attrs = getHelperActivity().getWindow().getAttributes();

                // OR sets the two bits without touching the other window flags; onExitFullScreen
                // clears exactly these two.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                getHelperActivity().getWindow().setAttributes(attrs);

                getHelperActivity().setActionBarVisibility(View.GONE);

                discussionHeaderView.setVisibility(View.GONE);

                // A black background covers the page underneath while the custom view fills the
                // container.
                view.setBackgroundColor(Color.BLACK);

                getHelperActivity().getBinding().container
                        .addView(view, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Returning true reports that the custom view was shown here.
                return true;
            }
        });

        discussionHeaderView = root.findViewById(R.id.discussion_header_view);

        // The header gets a callback only when the hosting activity implements its action
        // listener; otherwise no callback is set.
        if (getActivity() instanceof DiscussionHeaderView.ActionListener) {
            discussionHeaderView.setCallback((DiscussionHeaderView.ActionListener) getActivity());
        }

        if (!fromPublicFeed) {
            // The post is bound only for the regular feed; for the public feed it is looked up but
            // not used by the header.
            discussionHeaderView.bindPost(post, true);
            discussionHeaderView.setHorizontalMarginsForTopBorder(0);
        } else {
            discussionHeaderView.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up from the activity's views on each start, so it follows the child fragment's
        // current view.
        webView = (WebView) getHelperActivity().findViewById(R.id.wv_content);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the view exists, so the activity can act on this fragment's views while
        // handling its intent extras.
        if (getHelperActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getHelperActivity()).handleIntentExtras(this);
        }
    }
}
