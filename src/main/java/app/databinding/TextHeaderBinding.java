/*
 * Holds the header text of the item_profile_community_nav_drawer_grey layout; inflate takes no
 * parent, so the view is always created detached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class TextHeaderBinding extends SimpleViewDataBinding {
    public final TextView headerText;

    protected TextHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
    }

    public static TextHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the layout_ attributes on the layout's root,
        // so the caller must supply layout parameters when adding the view.
        return (TextHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_grey, null, false, DataBindingUtil.getDefaultComponent());
    }
}
