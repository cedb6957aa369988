package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class SharePostPreviewMultiImageBinding extends MultiImagesBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.first_image, 1);
        VIEW_IDS.put(R.id.second_image, 2);
        VIEW_IDS.put(R.id.third_image, 3);
        VIEW_IDS.put(R.id.extra_image_count, 4);
        VIEW_IDS.put(R.id.title, 5);
        VIEW_IDS.put(R.id.description, 6);
    }

    public SharePostPreviewMultiImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private SharePostPreviewMultiImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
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
        if (BR.imageUrl1 == variableId) {
            setTitle((String) variable);
        } else if (BR.imageUrl2 == variableId) {
            setSubtitle((String) variable);
        } else if (BR.imageUrl3 == variableId) {
            setHint((String) variable);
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
    public void setTitle(String title) {
        mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.imageUrl1);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.imageUrl2);
        super.requestRebind();
    }

    @Override
    public void setHint(String hint) {
        mHint = hint;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.imageUrl3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 9) != 0) {
            Glide.with(firstImage).load(mTitle).into(firstImage);
        }
        if ((dirtyFlags & 10) != 0) {
            Glide.with(secondImage).load(mSubtitle).into(secondImage);
        }
        if ((dirtyFlags & 12) != 0) {
            Glide.with(thirdImage).load(mHint).into(thirdImage);
        }
    }
}
