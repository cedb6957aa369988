package com.garlevio.android.voicestorm.channel;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * A screen that can connect a channel on the way: once the add-channel flow reports a new channel,
 * the member is saved (which brings the channel list up to date) and onContentReady runs.
 */
public abstract class ChannelHelperFragment extends HelperFragment {
    /** The member's channels are up to date after a channel was added. */
    protected abstract void onContentReady();

    protected void handleAddChannel(boolean success, String message, long channelId) {
        if (success) {
            ProfileTaskFragment.Companion.getOrCreateFragment(getFragmentManager())
                    .saveCurrentUser(createCallback("onChannelUserSaved"));
        } else {
            GenericDialogFragment.showSimpleAlert(getActivity(), message, true);
        }
    }

    @CallbackKeep
    protected void onChannelUserSaved(DsApiResponse<DsApiUser> response) {
        if (DsApiUtilities.isSuccess(response)) {
            onContentReady();
        } else {
            handleApiErrors(true, null, null, response.error);
        }
    }
}
