/*
 * Abstract binding for the item_submit_search_target layout: a check box beside a nested
 * MentionItemBinding for the user row, so the row's own views are reached through userRow. inflate
 * uses the library's default component and casts the result to this type, failing if that layout
 * maps elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class TypeAheadResultBinding extends SimpleViewDataBinding {
    public final CheckBox checkBox;
    public final MentionItemBinding userRow;

    protected TypeAheadResultBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, MentionItemBinding userRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.userRow = userRow;
    }

    public static TypeAheadResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (TypeAheadResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_search_target, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
