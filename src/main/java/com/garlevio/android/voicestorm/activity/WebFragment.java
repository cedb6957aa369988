/*
 * Shows either a remote URL or a raw HTML string in a WebView, with a load progress bar, back-key
 * history navigation, download hand-off and an optional long-press block. newInstance stores the
 * URL and HTML in the arguments, onCreate reads them back, and onCreateView inflates the layout
 * and calls setUpWebView, which configures the view and then calls loadContent. If the layout
 * fails to inflate, the fragment swaps itself for a text fragment that describes the installed
 * WebView package. setWebViewClient and setChromeClientListener only take effect if they are
 * called before the view is created, because setUpWebView reads those fields once.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.WebViewContentLoader;
import app.locale.WebViewLongClickGuard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;

import app.api.FullscreenChromeClient;
import app.api.SpannableBuilder;
import restrictions.AppRestrictions;

/**
 * This fragment shows web pages.
 */
public class WebFragment extends Fragment {

    /**
     * Get a spannable string about the WebView info
     */
    public static CharSequence buildVersionInfoText(Context context) {
        // The base message is always added first, then a note at 70% of the normal text size. That
        // note is either the version text or the no-package text, depending on whether the lookup
        // returned a package.
        SpannableBuilder builder = new SpannableBuilder();

        builder.append(context.getString(R.string.web_view_not_availble));
        PackageInfo chromePackageInfo = getWebViewPackageInfo(context);
        if (chromePackageInfo != null) {
            Log.d("WebFragment", chromePackageInfo.packageName + " version: " + chromePackageInfo.versionName
                    + " (" + chromePackageInfo.versionCode + ")");
            builder.pushSpan(new RelativeSizeSpan(0.7f))
                    .append(context.getString(R.string.web_view_version_text, chromePackageInfo.versionName))
                    .popSpan();
        } else {
            builder.pushSpan(new RelativeSizeSpan(0.7f))
                    .append(context.getString(R.string.web_view_no_package))
                    .popSpan();
        }
        return builder.build();
    }

    /**
     * Returns the installed WebView package info, or null if it isn't installed
     */
    @Nullable
    public static PackageInfo getWebViewPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo chromePackageInfo;
        try {
            // Looks up a fixed package name. A NameNotFoundException becomes a null result, so
            // callers only need a null check.
            chromePackageInfo = pm.getPackageInfo("com.google.android.webview", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            chromePackageInfo = null;
        }
        return chromePackageInfo;
    }

    /**
     * Fall back to TextView content if WebFragment isn't available
     */
    public static void showVersionFallback(Fragment undamagedFragment) {
        // Replaces this fragment in its own container, found by its id, with a text fragment that
        // shows the version info. The transaction is committed asynchronously.
        undamagedFragment.getFragmentManager()
                .beginTransaction()
                .replace(
                        undamagedFragment.getId(),
                        TextViewFragment.newInstanceFromText(buildVersionInfoText(undamagedFragment.getContext())))
                .commit();
    }

    /**
     * m_postUrl and m_htmlContent come from the arguments; m_WebViewClient and
     * m_chromeClientListener come from the public setters.
     */
    private String m_postUrl;
    private String m_htmlContent;
    private WebView m_webView;
    private WebViewClient m_WebViewClient;
    private FullscreenChromeClient m_chromeClient;
    private FullscreenChromeClient.FullscreenListener m_chromeClientListener;

    private boolean handleBackKey(@SuppressWarnings("UnusedParameters") View view, int keyCode, KeyEvent keyEvent) {
        // Only the ACTION_DOWN of the back key is consumed, and only when the WebView has history.
        // Returning false lets the key reach the activity, so back closes the screen once history
        // runs out.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (m_webView.canGoBack()) {
                m_webView.goBack();
                return true;
            }
        }
        return false;
    }

    private void openDownloadUrl(@SuppressWarnings("unused") String url, @SuppressWarnings("unused") String userAgent, @SuppressWarnings("unused") String contentDisposition,
                                 @SuppressWarnings("unused") String mimeType, @SuppressWarnings("unused") long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The download URL is handed to another app via ACTION_VIEW. The other arguments of the
        // download callback are not used.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void loadContent() {
        // The URL wins over the HTML. If the URL equals the page already shown, the HTML branch is
        // tried instead: for example, with URL "x" already displayed and HTML present, the HTML is
        // loaded.
        if (!TextUtils.isEmpty(m_postUrl) && !m_postUrl.equals(m_webView.getUrl())) {
            // load the url
            m_webView.loadUrl(m_postUrl);
        } else if (!TextUtils.isEmpty(m_htmlContent)) {
            // load raw data
            m_webView.loadDataWithBaseURL(null, m_htmlContent, "text/html", "utf-8", null);
        }
    }

    public static WebFragment newInstance(String url, String htmlString) {
        // At least one of the two values must be non-empty. If both are given, loadContent prefers
        // the URL.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(htmlString)) {
            throw new IllegalArgumentException("Needed argument isn't being passed to " + WebFragment.class.getName());
        }

        WebFragment webFragment = new WebFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("com.garlevio.android.voicestorm.PostUrl", url);
        args.putString("com.garlevio.android.voicestorm.HtmlContent", htmlString);
        webFragment.setArguments(args);
        return webFragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(View view) {
        // Returning early leaves m_webView null, which is why onPause and onResume check it.
        if (view == null) {
            return;
        }
        m_webView = (WebView)view.findViewById(R.id.webview);

        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pb_load_progress);

        // The application context is used later to load the fade-out animation, and needs the
        // fragment to be attached here.
        final Context appContext = getActivity().getApplicationContext();

        // start INVISIBLE; set to GONE once the content is fully loaded
        progressBar.setVisibility(View.INVISIBLE);

        //noinspection ConstantConditions
        m_webView.getSettings().setJavaScriptEnabled(true);
        // Turns on DOM storage and pinch zoom, but hides the on-screen zoom buttons.
        m_webView.getSettings().setDomStorageEnabled(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        // The assignment inside the call keeps a reference to the client so the listener can be
        // attached right after.
        m_webView.setWebChromeClient(m_chromeClient = new FullscreenChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // After leaving fullscreen the bar shows again. It is hidden only when a later
                // progress callback reports 100.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For example, progress 40 makes the bar visible and sets it to 40. At 100 the bar
                // is set to full, given a fade-out animation and set to GONE.
                if (newProgress < 100 && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    Animation animation = AnimationUtils.loadAnimation(
                            appContext, android.R.anim.fade_out);
                    progressBar.setAnimation(animation);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Hides the bar while a custom view, such as fullscreen video, is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
        m_chromeClient.setListener(m_chromeClientListener);
        // Uses the client from setWebViewClient if one was set. Otherwise it creates a default
        // client that returns false, so every navigation stays inside this WebView, and stores it
        // so later setups reuse it.
        m_webView.setWebViewClient(m_WebViewClient != null ? m_WebViewClient : (m_WebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        }));
        m_webView.setOnKeyListener(this::handleBackKey);
        m_webView.setDownloadListener(this::openDownloadUrl);
        // Long presses are blocked only when the view is clickable and the copy-paste restriction
        // is active.
        if (m_webView.isClickable() && AppRestrictions.isCopyPasteDisabled()) {
            m_webView.setOnLongClickListener(WebViewLongClickGuard.getBlockingListener());
            m_webView.setLongClickable(false);
        }
        loadContent();
    }

    public void loadUrl(String url) {
        // Needs the view to exist, because it reads m_webView. Empty URLs and the URL already
        // shown are ignored.
        if (!TextUtils.isEmpty(url) && !url.equals(m_webView.getUrl())) {
            // load the url
            m_webView.loadUrl(url);
        }
    }

    public void setChromeClientListener(FullscreenChromeClient.FullscreenListener listener) {
        m_chromeClientListener = listener;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        m_WebViewClient = webViewClient;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and loadContent then loads nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_postUrl = bundle.getString("com.garlevio.android.voicestorm.PostUrl");
            m_htmlContent = bundle.getString("com.garlevio.android.voicestorm.HtmlContent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Any exception during inflation is caught. The fallback transaction then replaces this
        // fragment, and returning null leaves it without a view.
        try {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
        } catch (Exception e) {
            Log.e("WebFragment", "Failed to inflate WebView", e);
            showVersionFallback(this);
            return null;
        }
        if (view == null) {
            return null;
        }
        setUpWebView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // m_webView is passed as is, and it is null if setUpWebView never ran.
        WebViewContentLoader.destroy(m_webView);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView along with the fragment; it is null when view setup did not run.
        if (m_webView != null) {
            m_webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView that onPause paused.
        if (m_webView != null) {
            m_webView.onResume();
        }
    }
}
