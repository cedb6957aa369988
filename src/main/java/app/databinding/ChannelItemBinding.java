/*
 * Binding for a horizontal channel row that exposes no views. Its one variable, a holder of any
 * type, is stored through the abstract setHolder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class ChannelItemBinding extends SimpleViewDataBinding {
    /**
     * Declared as Object, so any holder type is accepted at compile time.
     */
    protected Object mHolder;

    protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHolder(Object holder);

    /**
     * Inflates the horizontal channel item layout and casts the library's binding to this type.
     */
    public static ChannelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ChannelItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_channel_horizontal, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
