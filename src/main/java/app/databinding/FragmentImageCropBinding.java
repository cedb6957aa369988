package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class FragmentImageCropBinding extends ImageCropBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.crop_container, 1);
        VIEW_IDS.put(R.id.crop_image_view, 2);
        VIEW_IDS.put(R.id.crop_overlay, 3);
        VIEW_IDS.put(R.id.preview_image_view, 4);
        VIEW_IDS.put(R.id.placeholder_view, 5);
    }

    public FragmentImageCropBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private FragmentImageCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ImageView) bindings[2], (View) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
        return false;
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
    }
}
