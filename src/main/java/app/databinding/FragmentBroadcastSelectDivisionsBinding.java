package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.DivisionsView;

public class FragmentBroadcastSelectDivisionsBinding extends FragmentBroadcastDivisionsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.summary_view, 1);
        VIEW_IDS.put(R.id.divisions_view, 2);
    }

    public FragmentBroadcastSelectDivisionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentBroadcastSelectDivisionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (DivisionsView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.eventHandler == variableId) {
            setHandler((Object) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setHandler(Object handler) {
        mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
