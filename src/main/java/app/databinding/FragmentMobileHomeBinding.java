/*
 * Binds a home screen that has no mapped ids and is made only of two included layouts, quick links
 * and a custom page. mapBindings places their bindings in slots 1 and 2 under the root. The
 * constructor passes them to the superclass, then registers them as includes.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import databinding.MobileHomeBinding;

public class FragmentMobileHomeBinding extends MobileHomeBinding {
    /**
     * Three slots: the root and the two included bindings.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);

    static {
        // Both includes hang directly off the root, slot 0, and their bindings go into slots 1 and
        // 2 in the order given.
        INCLUDES.setIncludes(0, new String[]{"view_quick_link", "view_custom_page"}, new int[]{1, 2}, new int[]{R.layout.view_quick_link, R.layout.view_custom_page});
    }

    public FragmentMobileHomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, null));
    }

    private FragmentMobileHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ViewQuickLinkBinding) bindings[1], (ViewCustomPageBinding) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Uses the superclass fields set from slots 1 and 2 by the call above, so it must come
        // after super.
        setIncludes(quickLinks, content);
        setRootTag(root);
        invalidateAll();
    }
}
