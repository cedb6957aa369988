/*
 * Holds the views of one connected-channel row: a channel icon and an auth badge, a text input
 * with a character-progress counter, a suggestions button, a container of selected channels and a
 * "more" text. It inflates share_v8_connected_channel through ViewDataBinding.inflateInternal with
 * the default binding component. It declares no data variables, so callers drive every view
 * directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ChannelRowBinding extends SimpleViewDataBinding {
    public final ImageView channelIcon;
    public final ImageView authBadge;
    public final EditText textInput;
    /**
     * Nothing here links it to textInput; any counting of the input's text has to be wired by the
     * caller.
     */
    public final TwitterCharProgressView charCounter;
    public final DsTextView suggestionsButton;
    public final LinearLayout selectedChannelsContainer;
    public final TextView moreChannelsText;

    protected ChannelRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView channelIcon, ImageView authBadge, EditText textInput, TwitterCharProgressView charCounter, DsTextView suggestionsButton, LinearLayout selectedChannelsContainer, TextView moreChannelsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelIcon = channelIcon;
        this.authBadge = authBadge;
        this.textInput = textInput;
        this.charCounter = charCounter;
        this.suggestionsButton = suggestionsButton;
        this.selectedChannelsContainer = selectedChannelsContainer;
        this.moreChannelsText = moreChannelsText;
    }

    public static ChannelRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the row to root immediately, and with false root only gives
        // layout parameters. The cast throws ClassCastException on another binding type.
        return (ChannelRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.share_v8_connected_channel, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
