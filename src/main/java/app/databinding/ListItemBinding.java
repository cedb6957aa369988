/*
 * Exposes the container, frame and label of a list item as public fields and offers two static
 * inflate helpers. Both helpers inflate the fragment_bottom_text_suggestions layout through
 * ViewDataBinding.inflateInternal; the three-argument form passes DataBindingUtil's default
 * component.
 */
package app.databinding;

import com.garlevio.android.voicestorm.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ListItemBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final FrameLayout frame;
    public final DsTextView label;

    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container2, FrameLayout frame2, DsTextView label2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container2;
        this.frame = frame2;
        this.label = label2;
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The result is cast to ListItemBinding, so the layout must map to a subclass of this
        // type, or the cast throws ClassCastException.
        return (ListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_text_suggestions, root, attachToRoot, component);
    }
}
