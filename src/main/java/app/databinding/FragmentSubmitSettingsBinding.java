package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class FragmentSubmitSettingsBinding extends SubmitSettingsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.allow_comments_check_box, 1);
    }

    public FragmentSubmitSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentSubmitSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(1, BR.fragment);
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        markChanged(2, BR.viewModel);
    }
}
