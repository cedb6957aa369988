/*
 * Exposes the allow-comments check box and the category and tag blocks with their texts from the
 * submit settings fragment layout. A fragment and a view model come in through abstract setters,
 * so a subclass decides what each of them changes in the views. inflate builds the binding from
 * the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.R;

public abstract class SubmitSettingsBinding extends SimpleViewDataBinding {
    public final CheckBox allowCommentsCheckBox;
    public final View categoriesBlock;
    public final TextView categoriesText;
    public final View tagsBlock;
    public final TextView tagsText;
    /**
     * Fields for subclasses to store what setFragment and setViewModel receive; nothing here reads
     * them.
     */
    protected Fragment mFragment;
    protected ViewModel mViewModel;

    protected SubmitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox allowCommentsCheckBox,
            View categoriesBlock, TextView categoriesText, View tagsBlock, TextView tagsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allowCommentsCheckBox = allowCommentsCheckBox;
        this.categoriesBlock = categoriesBlock;
        this.categoriesText = categoriesText;
        this.tagsBlock = tagsBlock;
        this.tagsText = tagsText;
    }

    public abstract void setFragment(Fragment fragment);

    public abstract void setViewModel(ViewModel viewModel);

    public static SubmitSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated root is added to root as a child; with false, root
        // only lends its layout parameters.
        return (SubmitSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
