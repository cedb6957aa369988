package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class ManagerSubmitListBinding extends SimpleViewDataBinding {

    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ManagerSubmitListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ManagerSubmitListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_submit_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
