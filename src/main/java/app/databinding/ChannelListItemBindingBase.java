/*
 * Binding for the add-channel entry in the horizontal channel list: a hint image, a DsTextView
 * label and the share fragment the entry works with. Unlike most classes here it extends
 * ViewDataBinding directly, so a concrete subclass must itself supply every abstract method the
 * library declares, not only setFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ChannelListItemBindingBase extends ViewDataBinding {
    public final ImageView addChannelHint;
    public final DsTextView channelListLabel;
    /**
     * Set through setFragment. Unlike its siblings, the field name carries no m prefix.
     */
    protected ShareViewFragment shareFragment;

    protected ChannelListItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView addChannelHint, DsTextView channelListLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addChannelHint = addChannelHint;
        this.channelListLabel = channelListLabel;
    }

    public abstract void setFragment(ShareViewFragment fragment);

    /**
     * Inflates the add-channel horizontal layout and casts the result. A binding of another type
     * throws ClassCastException.
     */
    public static ChannelListItemBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ChannelListItemBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.item_add_channel_horizontal, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
