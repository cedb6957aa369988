/*
 * Shows a compliance gate that the user must agree to or decline. The gate and decline fragments
 * both parse a JSON string extra from the activity's intent for their titles, buttons and HTML
 * body. Agree and decline each post "postLoginCompliance" with true or false as a background job.
 * A successful agree runs the Runnable passed in the intent, returns RESULT_OK and finishes. A
 * successful decline swaps in the decline fragment, whose try-again button brings the gate back.
 * The gate's binding is static, so the activity reads it in onKeyDown to step back through the web
 * view history.
 */
package com.garlevio.android.voicestorm;

import app.locale.CustomTabHelper;
import util.JsonHelper;
import util.LinkHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.AccentlessActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import app.api.DsApiTask;

import api.CategoryApi;

import databinding.MucGateBinding;
import databinding.MucDeclineBinding;

public class MUCActivity extends AccentlessActivity {
    /**
     * The value under this key must be a Serializable Runnable, since onCreate reads it with
     * getSerializableExtra and casts it.
     */
    public static String RUN_POST_AGREE_EXTRA = MUCActivity.class
            .getName() + ".BUNDLE_RUN_POST_AGREE";

    private Runnable postAgreeAction;

    public static class MUCGateFragment extends HelperFragment {
        /**
         * Static, so it holds the binding of the most recently created gate fragment; the
         * callbacks and the activity's onKeyDown go through it instead of an instance field.
         */
        static MucGateBinding binding;
        private static final String GATE_TAG = MUCGateFragment.class.getName() + ".TAG";

        static String getGateTag() {
            return GATE_TAG;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            binding = MucGateBinding.inflate(inflater, container, false);
            binding.setFragment(this);
            // The same JSON extra also carries the decline screen's texts, which
            // MUCDeclineFragment reads under other keys.
            JsonObject bodyText = new GsonBuilder()
                    .create()
                    .fromJson(getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);

            binding.declineButton.setText(JsonHelper.getString(bodyText, "ButtonDecline"));
            binding.agreeButton.setText(JsonHelper.getString(bodyText, "ButtonAgree"));
            binding.pageTitle.setText(JsonHelper.getString(bodyText, "PageTitle"));
            binding.bodyWebView.loadLocalHtml(JsonHelper.getString(bodyText, "BodyText"));

            // Returns true for every URL, so the web view never loads a link itself. Internal
            // links start an activity, and all others open in a custom tab.
            binding.bodyWebView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (LinkHelper.isInternalLink(request
                            .getUrl()
                            .toString())) {
                        Intent intent = LinkHelper.createIntent(getContext(), request
                                .getUrl()
                                .toString());
                        startActivity(intent);
                        return true;
                    }
                    CustomTabHelper.openUrl(request
                            .getUrl()
                            .toString());
                    return true;
                }
            });

            return binding.getRoot();
        }

        public void onAgreeClick(View view) {
            binding.agreeButton.setLoading(true);
            // The spinner stays on until the job reports success or failure.
            VoiceStormApp
                    .instance
                    .getJobManager()
                    .addJobInBackground(new DsApiTask(getContext()) {
                        @Override
                        public DsApiResponse call() {
                            return DsApiUtilities.execute(MUCGateFragment.getGateTag(),
                                    "postLoginCompliance",
                                    CategoryApi.createRequestBody(true));
                        }

                        @Override
                        protected void onFailure() {
                            binding.agreeButton.setLoading(false);
                        }

                        @Override
                        protected void onSuccess() {
                            // Checks for a host activity because the fragment may be detached by
                            // the time the job finishes. The post-agree action runs before the
                            // result is set and the activity finishes.
                            if (MUCGateFragment.this.getActivity() != null) {
                                binding.agreeButton.setLoading(false);
                                MUCActivity.runPostAgree(((MUCActivity) MUCGateFragment.this.getActivity()));
                                // Hands the activity's own launch intent back as the result data.
                                MUCGateFragment.this.getActivity().setResult(Activity.RESULT_OK, MUCGateFragment.this.getActivity().getIntent());
                                MUCGateFragment.this.getActivity().finish();
                            }
                        }
                    });
        }

        public void onDeclineClick(View view) {
            binding.declineButton.setLoading(true);
            VoiceStormApp
                    .instance
                    .getJobManager()
                    .addJobInBackground(new DsApiTask(getContext()) {
                        @Override
                        public DsApiResponse call() {
                            return DsApiUtilities.execute(MUCGateFragment.getGateTag(),
                                    "postLoginCompliance",
                                    CategoryApi.createRequestBody(false));
                        }

                        @Override
                        protected void onFailure() {
                            binding.declineButton.setLoading(false);
                        }

                        @Override
                        protected void onSuccess() {
                            // The spinner is stopped even when the fragment is no longer added;
                            // only the fragment swap needs it to be attached.
                            binding.declineButton.setLoading(false);
                            if (MUCGateFragment.this.isAdded()) {
                                // commitAllowingStateLoss lets the swap go ahead after state has
                                // been saved. Adding it to the back stack under DECLINE_TAG lets a
                                // pop return to the gate.
                                MUCGateFragment.this.getParentFragmentManager().beginTransaction()
                                        .replace(R.id.contentFragment, new MUCDeclineFragment(), MUCDeclineFragment.DECLINE_TAG)
                                        .addToBackStack(MUCDeclineFragment.DECLINE_TAG)
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .commitAllowingStateLoss();
                            }
                        }
                    });
        }

    }

    public static class MUCDeclineFragment extends HelperFragment {
        public static final String DECLINE_TAG = MUCDeclineFragment.class.getName() + ".TAG";

        MucDeclineBinding binding;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            binding = MucDeclineBinding.inflate(inflater, container, false);
            binding.setFragment(this);

            JsonObject bodyText = new GsonBuilder()
                    .create()
                    .fromJson(getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);

            // Reads the decline-specific keys from the same JSON extra the gate uses.
            binding.pageTitle.setText(JsonHelper.getString(bodyText, "PageTitleDecline"));
            binding.tryAgainButton.setText(JsonHelper.getString(bodyText, "ButtonTryAgain"));
            binding.bodyWebView.loadLocalHtml(JsonHelper.getString(bodyText, "BodyTextDecline"));
            binding.bodyWebView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (LinkHelper.isInternalLink(request
                            .getUrl()
                            .toString())) {
                        Intent intent = LinkHelper.createIntent(getContext(), request
                                .getUrl()
                                .toString());
                        startActivity(intent);
                        return true;
                    }
                    CustomTabHelper.openUrl(request
                            .getUrl()
                            .toString());
                    return true;
                }
            });
            return binding.getRoot();
        }

        /**
         * Puts a fresh gate fragment in place without a back stack entry, so a new gate binding
         * replaces the static one.
         */
        public void onTryAgainClick(View view) {
            if (getParentFragmentManager() != null) {
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.contentFragment, new MUCGateFragment())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
        }
    }

    static void runPostAgree(MUCActivity activity) {
        activity.runPostAgreeAction();
    }

    /**
     * A launch intent without the extra leaves the action null, and agreeing then only finishes
     * the screen.
     */
    private void runPostAgreeAction() {
        if (postAgreeAction != null) {
            postAgreeAction.run();
        }
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never closes the activity this way; each press shows the
        // decline fragment instead.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFragment,
                        new MUCDeclineFragment(), MUCDeclineFragment.DECLINE_TAG)
                .addToBackStack(MUCDeclineFragment.DECLINE_TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the decor view visibility to SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The white status bar goes with the light-status-bar flag above, which draws dark icons.
        getWindow().setStatusBarColor(Color.WHITE); // Set color of status bar to white

        postAgreeAction = (Runnable) getIntent().getSerializableExtra(RUN_POST_AGREE_EXTRA);
        // Puts a new gate fragment in the container on every creation, whether or not
        // savedInstanceState is present.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, new MUCGateFragment()).commit();
        updateNavigationIcon(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the gate's web view has history, the back key steps back through it before the
        // normal back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && MUCGateFragment.binding.bodyWebView.canGoBack()) {
            MUCGateFragment.binding.bodyWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
