/*
 * Binds one channel chip. setVariable accepts only the channelHolder variable, and setHolder
 * stores it and marks bit 1 changed. bind then reads the holder to fill in the icon and name, set
 * the root's alpha and attach its click. The holder is kept as an Object and cast to ChannelHolder
 * only in bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.sharepost.ChannelHolder;

/** One of the share sheet's selected channels: the network's icon and the channel's name (faded when it does not take this share); a tap opens the channel list. */
public class ItemChannelHorizontalBinding extends ChannelItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.channel_icon, 1);
        VIEW_IDS.put(R.id.channel_text, 2);
    }

    public final ImageView channelIcon;
    public final TextView channelText;

    public ItemChannelHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, plus channel_icon in 1 and channel_text in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemChannelHorizontalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        channelIcon = (ImageView) bindings[1];
        channelText = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.channelHolder == variableId) {
            setHolder((Object) variable);
        } else {
            // Any other id is refused with false instead of an exception.
            return false;
        }
        return true;
    }

    @Override
    public void setHolder(Object holder) {
        mHolder = holder;
        markChanged(1, BR.channelHolder);
    }

    @Override
    protected void bind(long dirty) {
        // A null holder skips the update, so the views keep whatever the previous holder set.
        if ((dirty & 1) != 0 && mHolder != null) {
            // An object that is not a ChannelHolder, passed to setHolder, fails here with
            // ClassCastException rather than at the time it is set.
            ChannelHolder holder = (ChannelHolder) mHolder;
            View root = getRoot();
            channelIcon.setImageResource(ChannelTypeHelper.getChannelIconResId(root.getContext(), holder.channel.provider, true));
            channelText.setText(ChannelTypeHelper.getChannelDisplayName(root.getContext(), holder.channel));
            // Alpha is 1 for a selected holder and 0.5 otherwise.
            root.setAlpha(holder.isSelected() ? 1f : 0.5f);
            root.setOnClickListener(holder::onChannelListClick);
        }
    }
}
