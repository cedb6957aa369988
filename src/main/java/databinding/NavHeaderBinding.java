/*
 * Binds a navigation header made of an icon, a title and a subtitle.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class NavHeaderBinding extends SimpleViewDataBinding {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    protected NavHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Inflates R.layout.item_profile_community_nav_drawer_switch_community. With attachToRoot
     * false the caller must add the returned root view to a parent itself. The cast fails with
     * ClassCastException if that layout's generated binding does not extend this type.
     */
    public static NavHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (NavHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_switch_community, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
