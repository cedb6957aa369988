/*
 * Keeps two pieces of state. channels holds the rows currently listed, and selected holds the
 * ticked ids, which may include ids that are not listed. showChannels rebuilds every row from
 * scratch, so it runs in onCreate and again after AddChannelActivity reports a new channel. Each
 * checkbox listener writes straight into selected. onDone filters selected through channels, so
 * only listed, ticked ids are returned.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.locale.ViewUtils;
import config.SessionManager2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The member's channels a post can go to, the selected ones ticked, with a row that connects
 * another (AddChannelActivity). Done hands back the listed channels in BUNDLE_CONNECTED_CHANNEL_IDS
 * and the ticked ones in BUNDLE_SELECTED_CHANNEL_IDS.
 */
public class ChannelsActivity extends HelperActivity {
    /**
     * Insertion-ordered and free of duplicates; it outlives row rebuilds, so ticks survive
     * showChannels.
     */
    private final Set<Long> selected = new LinkedHashSet<>();
    private final List<DsApiUserChannel> channels = new ArrayList<>();
    private ViewGroup rows;

    @Override
    protected int getTitleResId() {
        return R.string.share_channels_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivityDelegate().isRedirecting()) {
            return;
        }
        // Ids the caller had already chosen; without the extra nothing starts ticked.
        long[] ids = getIntent().getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS");
        if (ids != null) {
            selected.addAll(ViewUtils.toLongList(ids));
        }
        ViewGroup frame = findViewById(R.id.content_frame);
        rows = LayoutInflater.from(this).inflate(R.layout.channel_list, frame, true).findViewById(R.id.channel_rows);
        showChannels();
    }

    private void showChannels() {
        // When the post is found in ContentCache, only channels that post may go to are listed,
        // narrowed to the post's own network when a ReactionType extra is present. Without a post,
        // every channel of the member is listed.
        DsApiPost post = ContentCache.getPost(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
        channels.clear();
        if (post != null) {
            channels.addAll(ChannelTaskFragment.getAvailableChannels(post, getIntent().hasExtra("com.garlevio.android.voicestorm.ReactionType"), null));
        } else if (SessionManager2.getInstance().getUser().channels != null) {
            channels.addAll(SessionManager2.getInstance().getUser().channels);
        }
        // Clears the old rows so that a rebuild does not duplicate them.
        rows.removeAllViews();
        for (DsApiUserChannel channel : channels) {
            CheckBox box = (CheckBox) addRow(rows, new CheckBox(this), channel.provider, ChannelTypeHelper.getChannelDisplayName(this, channel));
            // The tick is set before the listener is attached, so restoring it does not pass
            // through the listener.
            box.setChecked(selected.contains(channel.userChannelId));
            box.setOnCheckedChangeListener((v, checked) -> {
                if (checked) selected.add(channel.userChannelId);
                else selected.remove(channel.userChannelId);
            });
        }
        // A null type gives this row no icon. The caller's BUNDLE_CHANNEL_TYPES is passed through,
        // and a null list there makes AddChannelActivity offer every direct-share type. Request
        // code 1 is the one onActivityResult checks.
        addRow(rows, new TextView(this), null, getString(R.string.action_add_new_channel)).setOnClickListener(v -> {
            Bundle extras = BundleBuilder.of().putStringList("BUNDLE_CHANNEL_TYPES", getIntent().getStringArrayListExtra("BUNDLE_CHANNEL_TYPES")).getBundle();
            startActivityForResult(ActivityNavigator.createIntent(this, ActivityNavigator.Destination.AddChannel, extras), 1);
        });
        Button done = new Button(this);
        done.setText(R.string.done);
        done.setOnClickListener(v -> onDone());
        rows.addView(done);
    }

    private void onDone() {
        List<Long> picked = new ArrayList<>();
        // Returns ids in list order. For example, with selected {5, 9} and listed ids 9, 5, 7,
        // picked is [9, 5]; an id 3 passed in the intent but not listed is dropped.
        for (DsApiUserChannel channel : channels) {
            if (selected.contains(channel.userChannelId)) picked.add(channel.userChannelId);
        }
        // The connected ids cover every listed channel, ticked or not.
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("BUNDLE_CONNECTED_CHANNEL_IDS", ChannelTypeHelper.toUserChannelIds(channels))
                .putExtra("BUNDLE_SELECTED_CHANNEL_IDS", ViewUtils.toLongArray(picked)));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A channel just connected is ticked.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // The new id is ticked first; it shows as checked once the rebuilt list contains that
            // channel.
            selected.addAll(ViewUtils.toLongList(data.getLongArrayExtra("BUNDLE_CHANNELS_ADDED")));
            showChannels();
        }
    }

    /** Adds a row of text, with the icon of the channel type when one is given. */
    static TextView addRow(ViewGroup rows, TextView row, String channelType, CharSequence text) {
        // Gives 12dp of padding above and below, and a 12dp gap before the icon. The icon goes at
        // the start edge, so it flips in right-to-left layouts. The row passed in is returned so
        // the caller can cast it back and attach listeners.
        row.setText(text);
        row.setPadding(0, ViewUtils.dpToPx(row.getContext(), 12), 0, ViewUtils.dpToPx(row.getContext(), 12));
        row.setCompoundDrawablePadding(ViewUtils.dpToPx(row.getContext(), 12));
        if (channelType != null) {
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(ChannelTypeHelper.getChannelIconResId(row.getContext(), channelType, true), 0, 0, 0);
        }
        rows.addView(row);
        return row;
    }
}
