/*
 * Typed handle on a layout whose root holds one LinearLayout, exposed as container; inflate builds
 * it through the data-binding runtime instead of a constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class ModuleContainerBinding extends SimpleViewDataBinding {
    public final LinearLayout container;

    protected ModuleContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    /**
     * Inflates the layout named by R.layout.item_custom_page_cards with the default binding
     * component; the cast throws ClassCastException if that layout's generated binding is not a
     * ModuleContainerBinding.
     */
    public static ModuleContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ModuleContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_cards, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
