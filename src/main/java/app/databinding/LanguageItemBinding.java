/*
 * Holds the name text and checkbox of a language selection row, for subclasses that supply the
 * binding logic. It has no variables of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class LanguageItemBinding extends SimpleViewDataBinding {
    public final TextView languageName;
    public final CheckBox checkbox;

    protected LanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView languageName, CheckBox checkbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.languageName = languageName;
        this.checkbox = checkbox;
    }

    public static LanguageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast assumes the binding created for item_language_selection is this type or a
        // subclass of it. attachToRoot decides whether the new view is added to root.
        return (LanguageItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_language_selection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
