/*
 * Binds one row of the submit tags list, a single check box, to a post tag and a view model given
 * through abstract setters; inflate builds the row from the tags list item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

public abstract class SubmitTagItemBinding extends SimpleViewDataBinding {
    public final CheckBox checkBox;
    /**
     * Protected holders for the tag and the view model passed to the setters; subclasses decide
     * when and how these reach the check box.
     */
    protected DsApiPostTag mTag;
    protected ViewModel mViewModel;

    protected SubmitTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }

    public abstract void setTag(DsApiPostTag tag);

    public abstract void setViewModel(ViewModel viewModel);

    public static SubmitTagItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SubmitTagItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_tags_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
