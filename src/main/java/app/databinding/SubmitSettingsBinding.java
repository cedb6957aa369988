package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.R;

public abstract class SubmitSettingsBinding extends SimpleViewDataBinding {
    public final CheckBox allowCommentsCheckBox;
    protected Fragment mFragment;
    protected ViewModel mViewModel;

    protected SubmitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox allowCommentsCheckBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allowCommentsCheckBox = allowCommentsCheckBox;
    }

    public abstract void setFragment(Fragment fragment);

    public abstract void setViewModel(ViewModel viewModel);

    public static SubmitSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SubmitSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
