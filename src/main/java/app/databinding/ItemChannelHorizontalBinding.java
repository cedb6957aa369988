package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;

public class ItemChannelHorizontalBinding extends ChannelItemBinding {

    public ItemChannelHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemChannelHorizontalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.channelHolder == variableId) {
            setHolder((Object) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHolder(Object holder) {
        mHolder = holder;
        markChanged(1, BR.channelHolder);
    }
}
