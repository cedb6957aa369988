/*
 * Binding whose root view is itself the CustomPageView: mapBindings gets one slot and no id map,
 * so slot 0 holds the root, which becomes modulesView before its plain tag is cleared and the
 * binding is recorded on it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.customviews.CustomPageView;

public class ViewCustomPageBinding extends SimpleViewDataBinding {
    public final CustomPageView modulesView;

    public ViewCustomPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ViewCustomPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        modulesView = (CustomPageView) bindings[0];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
