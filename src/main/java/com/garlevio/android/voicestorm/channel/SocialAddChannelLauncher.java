/*
 * Drives the add-channel flow. It builds the server's social popup URL and opens it in a Custom
 * Tab. buildUrl embeds the channel name, the current session token and a return URI whose
 * authority is the destination passed to the constructor. That lets VoiceStormCallbackActivity
 * route the result back to that screen. openUrl styles the tab with the app accent colour and a
 * back-arrow close icon.
 */
package com.garlevio.android.voicestorm.channel;

import app.locale.BitmapUtils;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;

import core.AppConfig;
import config.SessionManager2;

import app.locale.CustomTabHelper;

public class SocialAddChannelLauncher implements AddChannelActivity.AddChannelFlow {
    private CustomTabHelper customTabs;
    private ActivityNavigator.Destination activityType;
    private Activity activity;

    public SocialAddChannelLauncher(ActivityNavigator.Destination destination, CustomTabHelper customTabHelper, Activity activity) {
        this.customTabs = customTabHelper;
        this.activityType = destination;
        this.activity = activity;
    }

    @Override
    public String buildUrl(String str) {
        // Example: channel "Twitter" with destination Channels yields
        // <baseUrl>/Api/MobileSocialPopup?...channel=Twitter...&returnUrl=<callback
        // scheme>://Channels.
        return String.format("%s/Api/MobileSocialPopup?source=Android&channel=%s&disposition=AddChannel&accessToken=%s&returnUrl=%s", AppConfig.getInstance().getBaseUrl(), str, SessionManager2.getInstance().session().token, VoiceStormCallbackActivity.buildActivityUri(Uri.parse(VoiceStormCallbackActivity.CALLBACK_URI_PREFIX), this.activityType).toString());
    }

    @Override
    public void openUrl(String str) {
        CustomTabsIntent intent = this.customTabs.newIntentBuilder().setToolbarColor(VoiceStormApp.instance.getAccentColor()).setCloseButtonIcon(BitmapUtils.getBitmap(this.activity, R.drawable.action_go_back)).build();
        this.customTabs.openUrl(this.activity, intent, str);
    }
}
