/*
 * Holds a custom page card item's text view and container; it declares no variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class AdaptiveCardBinding extends SimpleViewDataBinding {
    public final TextView textView;
    public final LinearLayout container;

    protected AdaptiveCardBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.container = container;
    }

    public static AdaptiveCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates through the default binding component, optionally into a parent. As with the
        // other inflate helpers, the cast holds only if that layout's binding class extends this
        // one.
        return (AdaptiveCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_card_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
