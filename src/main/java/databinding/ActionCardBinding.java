/*
 * Holds the icon and title views of an inflated card and creates instances through the
 * data-binding library. inflate calls ViewDataBinding.inflateInternal with the default binding
 * component, and the library builds the concrete subclass for the share_v8_selected_channel
 * layout.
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

public abstract class ActionCardBinding extends SimpleViewDataBinding {
    public final ImageView iconView;
    public final TextView titleText;

    protected ActionCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
    }

    /**
     * When attachToRoot is true the new view is added to root. The cast throws ClassCastException
     * if the library returns a binding of another type for this layout.
     */
    public static ActionCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ActionCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.share_v8_selected_channel, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
