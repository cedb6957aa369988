package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import databinding.DivisionItemBinding;

public class ItemDivisionBinding extends DivisionItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.check_box, 1);
        VIEW_IDS.put(R.id.name_text, 2);
    }

    public ItemDivisionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemDivisionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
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
        if (BR.division == variableId) {
            setDivision((DsApiDivision) variable);
        } else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        } else if (BR.mode == variableId) {
            setMultiSelect((Boolean) variable);
        } else if (BR.isInEditMode == variableId) {
            setEditMode((Boolean) variable);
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
    public void setDivision(DsApiDivision division) {
        mDivision = division;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.division);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public void setMultiSelect(Boolean multiSelect) {
        mMultiSelect = multiSelect;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.mode);
        super.requestRebind();
    }

    @Override
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.isInEditMode);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 17) != 0) {
            nameText.setText(mDivision != null ? mDivision.name : null);
        }
        if ((dirtyFlags & 18) != 0) {
            checkBox.setChecked(mSelected);
        }
        if ((dirtyFlags & 20) != 0) {
            checkBox.setVisibility(mEditMode && Boolean.TRUE.equals(mMultiSelect) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 24) != 0) {
            checkBox.setVisibility(mEditMode && Boolean.TRUE.equals(mMultiSelect) ? View.VISIBLE : View.GONE);
        }
    }
}
