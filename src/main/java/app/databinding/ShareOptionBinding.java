/*
 * Abstract binding for one share option row made of an icon and a label, inflated from
 * item_share_more.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class ShareOptionBinding extends SimpleViewDataBinding {
    public final ImageView icon;
    public final TextView label;

    protected ShareOptionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    /**
     * Root and attachToRoot go straight to inflateInternal; with attachToRoot false the caller
     * must add the returned root to a parent itself.
     */
    public static ShareOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ShareOptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_share_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
