package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import databinding.FragmentWebBrowserBinding;

public class FragmentDsWebBrowserBinding extends FragmentWebBrowserBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        INCLUDES.setIncludes(0, new String[]{"include_login_footer"}, new int[]{5}, new int[]{R.layout.include_login_footer});
        VIEW_IDS.put(R.id.back_button, 1);
        VIEW_IDS.put(R.id.logo, 2);
        VIEW_IDS.put(R.id.title_text, 3);
        VIEW_IDS.put(R.id.loading_indicator, 4);
    }

    public FragmentDsWebBrowserBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
    }

    private FragmentDsWebBrowserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (MultiDotLoadingView) bindings[4], (IncludeLoginFooterBinding) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setContainedBinding(footer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return footer.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(footer);
    }
}
