/*
 * Holds the single text view of a community link row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class LinkItemBinding extends SimpleViewDataBinding {
    public final TextView linkText;

    protected LinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView linkText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkText = linkText;
    }

    public static LinkItemBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false. The root element's layout parameters are
        // therefore not applied, and the caller must add the view to a container itself.
        return (LinkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_community_links, null, false, DataBindingUtil.getDefaultComponent());
    }
}
