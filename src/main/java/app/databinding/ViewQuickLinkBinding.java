/*
 * Binding that finds the QuickLinkView by its quick_link_view id in slot 1 of a two-slot array,
 * slot 0 being the root. The root's plain tag is cleared after mapping, then setRootTag records
 * the binding there so DataBindingUtil.getBinding can find it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;

public class ViewQuickLinkBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final QuickLinkView quickLinkView;

    static {
        VIEW_IDS.put(R.id.quick_link_view, 1);
    }

    public ViewQuickLinkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ViewQuickLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        quickLinkView = (QuickLinkView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
