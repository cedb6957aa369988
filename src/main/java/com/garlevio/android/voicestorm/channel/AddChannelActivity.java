/*
 * Builds one tappable row per channel type and, on a tap, hands the type to
 * SocialAddChannelLauncher, which builds the sign-in URL and opens it through the custom-tab
 * helper that is bound between onStart and onStop. A successful report first saves the current
 * member through ProfileTaskFragment. The activity finishes with RESULT_OK only after that save
 * succeeds. A failure at either step shows an error and leaves the screen open. The activity is
 * added to the app state in onCreate and unregistered in onDestroy.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUser;

import app.locale.CustomTabHelper;
import core.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen that connects a new social channel to the member's account: one row per network the
 * member may add (BUNDLE_CHANNEL_TYPES, else every network shared to directly). A row opens the
 * network's sign-in through the add-channel flow; its answer comes back as onAddChannel, and once
 * the member is saved the screen returns the new channel in BUNDLE_CHANNELS_ADDED.
 */
public class AddChannelActivity extends HelperActivity {
    /** One way of connecting a channel: the web page to open for a channel type, and opening it. */
    public interface AddChannelFlow {
        String buildUrl(String channelType);

        void openUrl(String url);
    }

    private CustomTabHelper customTabs;

    @Override
    protected int getTitleResId() {
        return R.string.action_add_new_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the delegate is redirecting, no rows are built and the activity is not added to
        // the app state.
        if (getActivityDelegate().isRedirecting()) {
            return;
        }
        ViewGroup frame = findViewById(R.id.content_frame);
        // With attachToRoot true, inflate returns the frame itself, so channel_rows is looked up
        // inside the layout that was just attached.
        ViewGroup rows = LayoutInflater.from(this).inflate(R.layout.channel_list, frame, true).findViewById(R.id.channel_rows);
        for (String type : getChannelTypes()) {
            // The shared row builder from ChannelsActivity draws the channel-type icon; the label
            // is the provider's display name.
            TextView row = ChannelsActivity.addRow(rows, new TextView(this), type, providerName(type));
            row.setOnClickListener(v -> addChannel(type));
        }
        VoiceStormApp.instance.getAppState().add(this);
    }

    private List<String> getChannelTypes() {
        // A missing extra falls back to every ChannelTypeEnum value that ChannelTypeHelper counts
        // as direct-share, in enum order. An empty list passed in stays empty and shows no rows.
        List<String> types = getIntent().getStringArrayListExtra("BUNDLE_CHANNEL_TYPES");
        if (types == null) {
            types = new ArrayList<>();
            for (DsApiEnums.ChannelTypeEnum type : DsApiEnums.ChannelTypeEnum.values()) {
                if (ChannelTypeHelper.isDirectShareChannel(type.name())) {
                    types.add(type.name());
                }
            }
        }
        return types;
    }

    private static String providerName(String type) {
        // A type with no configured provider, or with a provider that has no display name, is
        // shown as its raw type string.
        DsApiProvider provider = AppConfig.getInstance().getProviders().get(type);
        return provider != null && provider.displayName != null ? provider.displayName : type;
    }

    private void addChannel(String type) {
        // A new launcher is made for each tap and takes whatever helper customTabs holds at that
        // moment; that field is set in onStart.
        AddChannelFlow flow = new SocialAddChannelLauncher(ActivityNavigator.Destination.AddChannel, customTabs, this);
        flow.openUrl(flow.buildUrl(type));
    }

    @CallbackKeep
    private void onAddChannel(boolean ok, String errorMessage, long channelId) {
        // On success, channelId rides along through withArgs to onChannelSaved. On failure,
        // errorMessage is shown in an alert and the member stays on this screen.
        if (ok) {
            ProfileTaskFragment.Companion.getOrCreateFragment(getSupportFragmentManager())
                    .saveCurrentUser(createActivityCallback("onChannelSaved").withArgs(channelId));
        } else {
            GenericDialogFragment.showSimpleAlert(this, errorMessage, true);
        }
    }

    @CallbackKeep
    private void onChannelSaved(long channelId, DsApiResponse<DsApiUser> response) {
        if (DsApiUtilities.isSuccess(response)) {
            // A one-element array, read by ChannelsActivity with getLongArrayExtra and added to
            // its ticked ids.
            setResult(Activity.RESULT_OK, new Intent().putExtra("BUNDLE_CHANNELS_ADDED", new long[]{channelId}));
            finish();
        } else {
            // A failed save keeps the activity open and reports through handleDsApiErrors with the
            // share error text.
            handleDsApiErrors(true, getString(R.string.share_error_message), null, response.error);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh helper is made on each start and unbound in onStop, so the field always belongs
        // to the current started period.
        customTabs = new CustomTabHelper(null);
        customTabs.bindService(this);
    }

    @Override
    protected void onStop() {
        customTabs.unbindService(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Matches the add to the app state in onCreate.
        VoiceStormApp.instance.getAppState().unregister(this);
        super.onDestroy();
    }
}
