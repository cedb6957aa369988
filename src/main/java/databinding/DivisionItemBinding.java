/*
 * Connects a division row (a checkbox and a name text) to a DsApiDivision and to three flags:
 * selected, multi-select and edit mode. The protected m-fields hold the bound values. The abstract
 * setters belong to a concrete subclass, which applies them to the views. Only the division has a
 * getter.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiDivision;

public abstract class DivisionItemBinding extends SimpleViewDataBinding {
    public final CheckBox checkBox;
    public final TextView nameText;
    protected DsApiDivision mDivision;
    protected boolean mSelected;
    /**
     * Boxed, so unlike the primitive selected and edit-mode flags, which default to false, this
     * field can hold null.
     */
    protected Boolean mMultiSelect;
    protected boolean mEditMode;

    protected DivisionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.nameText = nameText;
    }

    public DsApiDivision getDivision() {
        return mDivision;
    }

    public abstract void setDivision(DsApiDivision division);

    public abstract void setSelected(boolean selected);

    public abstract void setMultiSelect(Boolean multiSelect);

    public abstract void setEditMode(boolean editMode);

    /**
     * Inflates item_division with the default binding component. A RecyclerView adds item views
     * itself, so rows inflated for it need attachToRoot false.
     */
    public static DivisionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (DivisionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_division, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
