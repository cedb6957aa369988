/*
 * Binds one tab of a navigation bar to a NavigationTab: setTab stores the tab, tags the root with
 * it and marks bit 1, and bind then registers the tab's colour and badge fields in local field
 * slots 0 and 1. A change in either field marks bit 2, and every bind rereads both, so the tint,
 * title colour and badge follow the tab's observable values.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.NavigationActivity;

public class ItemNavMenuViewBinding extends ItemNavigationTabBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.icon_view, 1);
        VIEW_IDS.put(R.id.title_view, 2);
        VIEW_IDS.put(R.id.badge_view, 3);
    }

    public ItemNavMenuViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ItemNavMenuViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two updateRegistration slots used in bind.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.navigationItem == variableId) {
            setTab((NavigationActivity.NavigationTab) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTab(NavigationActivity.NavigationTab tab) {
        mTab = tab;
        getRoot().setTag(tab);
        markChanged(1, BR.navigationItem);
    }

    /** The tab's colour and badge are observed: a change rebinds them. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        markChanged(2, 0);
        return false;
    }

    @Override
    protected void bind(long dirty) {
        NavigationActivity.NavigationTab tab = mTab;
        // With no tab set, bind leaves every view as it was.
        if (tab == null) {
            return;
        }
        if ((dirty & 1) != 0) {
            updateRegistration(0, tab.iconColor);
            updateRegistration(1, tab.badgeText);
            iconView.setImageDrawable(tab.icon);
            titleView.setText(tab.title);
        }
        // Read on every bind, not only under bit 1, so a dirty value of 2 from onFieldChange still
        // refreshes colour and badge; a null colour leaves the current tint in place.
        Integer color = tab.iconColor.get();
        if (color != null) {
            iconView.setImageTintList(ColorStateList.valueOf(color));
            titleView.setTextColor(color);
        }
        String badge = tab.badgeText.get();
        badgeView.setText(badge);
        // An empty or null badge hides the view; for example, "" gives GONE and "3" gives VISIBLE.
        badgeView.setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
    }
}
