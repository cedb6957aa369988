package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.NavigationActivity;

/** One tab of the home screen's tab bar: its icon, title and badge, from a NavigationTab. */
public abstract class ItemNavigationTabBinding extends SimpleViewDataBinding {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView badgeView;
    protected NavigationActivity.NavigationTab mTab;

    protected ItemNavigationTabBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView titleView, TextView badgeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.badgeView = badgeView;
    }

    /** The tab is also kept as the root view's tag, where the tab bar finds it. */
    public abstract void setTab(NavigationActivity.NavigationTab tab);
}
