/*
 * Declares the compose bar's binding, which exposes the compose actions SegmentView; inflate
 * builds item_view_create_content_bar through the default data binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.feed.SegmentView;

public abstract class ItemComposeBinding extends SimpleViewDataBinding {
    public final SegmentView composeActions;

    protected ItemComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, SegmentView composeActions) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeActions = composeActions;
    }

    public static ItemComposeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast holds only when the binding class created for that layout extends this one;
        // otherwise it throws ClassCastException.
        return (ItemComposeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_create_content_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
