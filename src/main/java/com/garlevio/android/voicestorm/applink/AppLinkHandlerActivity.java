/*
 * Receives a VIEW intent carrying a URI, turns it into a DeepLink through the parser, forwards the
 * user to another screen during onCreate and finishes itself straight after. Login links put their
 * arguments directly into the outgoing bundle, together with a calling class and a reason. Other
 * links nest the target name and the arguments under BUNDLE_APP_LINK_ARGS, which hasAppLinkArgs
 * lets the receiving screen detect. Every parsed link also sends a link-clicked analytics event.
 */
package com.garlevio.android.voicestorm.applink;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import app.analytics.EventLinkClicked;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.analytics.AnalyticsDispatcher;

import deeplink.DeepLink;
import deeplink.DeepLinkParser;

public class AppLinkHandlerActivity extends BaseActivity {

    public static final String LOG_TAG = AppLinkHandlerActivity.class.getName();

    /**
     * True only when the intent carries the nested bundle that onCreate builds for non-login
     * links; a null intent yields false.
     */
    public static boolean hasAppLinkArgs(Intent intent) {
        return(intent != null && intent.getBundleExtra("BUNDLE_APP_LINK_ARGS") != null);
    }
    /**
     * Accepts only VIEW actions, matched case-insensitively, and then requires the activity's
     * launch intent to carry a data URI.
     */
    private boolean isValidAppLinkIntent(Intent intent) {
        if(intent != null && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            Log.d(LOG_TAG,"isValidAppLinkIntent" + intent.getData());
            return(getIntent().getData() != null);
        }
        return(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default target: an intent that is not a valid link, or a link the parser returns null
        // for, goes to Main with an empty bundle.
        ActivityNavigator.Destination destination = ActivityNavigator.Destination.Main;
        Bundle bundle = new Bundle();
        if(isValidAppLinkIntent(getIntent())) {
            DeepLink deepLink = DeepLinkParser.parse(getIntent().getData());
            if(deepLink != null) {
                // Sphere and user ids are copied for every parsed link, whichever branch follows.
                bundle.putLong("com.garlevio.android.voicestorm.SphereId", deepLink.getSphereId());
                bundle.putLong("com.garlevio.android.voicestorm.UserId", deepLink.getUserId());
                if(deepLink.getDestination() == ActivityNavigator.Destination.Login) {
                    // Login receives the caller class, the link's class name as the reason, and
                    // the link arguments at the top level of the bundle.
                    bundle.putSerializable("com.garlevio.android.voicestorm.CallingActivity", AppLinkHandlerActivity.class);
                    bundle.putString("com.garlevio.android.voicestorm.Reason",deepLink.getClass().getSimpleName());
                    bundle.putAll(deepLink.getArguments().toBundle());
                    destination = ActivityNavigator.Destination.Login;
                } else {
                    // The destination stays Main here; the real target travels as a string inside
                    // the nested bundle, with the link arguments beside it when present.
                    Bundle bundleDS = new Bundle();
                    bundleDS.putString("com.garlevio.android.voicestorm.NavigationTo", deepLink.getDestination().toString());
                    if(deepLink.getArguments() != null) {
                        bundleDS.putAll(deepLink.getArguments().toBundle());
                    }
                    bundle.putBundle("BUNDLE_APP_LINK_ARGS", bundleDS);
                }
                // The reason is fixed to Unknown, and the event is sent before navigation.
                AnalyticsDispatcher.INSTANCE.dispatchEvent(new EventLinkClicked(deepLink.getUrl(), DsApiEnums.UserActivityReasonEnum.Unknown, null));
            }
        }
        ActivityNavigator.navigate(this, destination, bundle);
        // Finishing removes this forwarding activity, so Back does not return to it.
        finish();
    }


}
