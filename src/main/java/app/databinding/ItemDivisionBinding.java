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
    public void setDivision(DsApiDivision division) {
        mDivision = division;
        markChanged(1, BR.division);
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        markChanged(2, BR.selected);
    }

    @Override
    public void setMultiSelect(Boolean multiSelect) {
        mMultiSelect = multiSelect;
        markChanged(4, BR.mode);
    }

    @Override
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        markChanged(8, BR.isInEditMode);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            nameText.setText(mDivision != null ? mDivision.name : null);
            // DivisionsView's row click reads the division from the row's tag.
            getRoot().setTag(mDivision);
        }
        if ((dirty & 2) != 0) {
            checkBox.setChecked(mSelected);
        }
        if ((dirty & 12) != 0) {
            checkBox.setVisibility(mEditMode && Boolean.TRUE.equals(mMultiSelect) ? View.VISIBLE : View.GONE);
        }
    }
}
