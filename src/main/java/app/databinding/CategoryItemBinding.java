/*
 * Binding for a row in the submit category list: a check box, plus the category it stands for and
 * a callback. Both values are set through abstract setters that a subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public abstract class CategoryItemBinding extends SimpleViewDataBinding {
    public final CheckBox checkBox;
    protected DsApiCategory mCategory;
    /**
     * Typed as Object, so this class puts no constraint on which callback may be set.
     */
    protected Object mCallback;

    protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }

    public abstract void setCategory(DsApiCategory category);

    public abstract void setCallback(Object callback);

    /**
     * The cast assumes the submit category list layout maps to a subclass of this type. Otherwise
     * ClassCastException is thrown.
     */
    public static CategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (CategoryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_category_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
