package com.garlevio.android.voicestorm.channel;

import com.garlevio.android.voicestorm.activity.HelperActivity;

/** The screen that connects a new social channel to the member's account. */
public class AddChannelActivity extends HelperActivity {
    /** One way of connecting a channel: the web page to open for a channel type, and opening it. */
    public interface AddChannelFlow {
        String buildUrl(String channelType);

        void showFragment(String url);
    }
}
