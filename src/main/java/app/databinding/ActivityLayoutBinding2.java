package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class ActivityLayoutBinding2 extends ActivityLayoutBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.container, 1);
        VIEW_IDS.put(R.id.toolbar_logo, 2);
        VIEW_IDS.put(R.id.content_view, 3);
        VIEW_IDS.put(R.id.content_container, 4);
        VIEW_IDS.put(R.id.list_stub, 5);
    }

    public ActivityLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityLayoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DrawerLayout) bindings[0], (LinearLayout) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[3], (FrameLayout) bindings[4], new ViewStubProxy((ViewStub) bindings[5]));
        ((View) bindings[0]).setTag(null);
        listStub.setContainingBinding(this);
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
        if (BR.actionBarColor == variableId) {
            setPrimaryColor((Integer) variable);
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
    public void setPrimaryColor(Integer primaryColor) {
        mPrimaryColor = primaryColor;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.actionBarColor);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            if (mPrimaryColor != null) container.setBackgroundColor(mPrimaryColor);
        }
    }
}
