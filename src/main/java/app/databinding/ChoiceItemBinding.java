/*
 * Binding for a profile edit row that leads on to another choice: a title, a text for the chosen
 * values and a selector image. It declares no bound variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class ChoiceItemBinding extends SimpleViewDataBinding {
    public final TextView title;
    public final TextView values;
    public final ImageView selector;

    /**
     * Two TextViews come first, so swapping title and values in a subclass call compiles but shows
     * each text in the other's place.
     */
    protected ChoiceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, TextView values, ImageView selector) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.values = values;
        this.selector = selector;
    }

    /**
     * Inflates the profile edit row layout and casts the library's binding to this type.
     */
    public static ChoiceItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ChoiceItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_edit_next, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
