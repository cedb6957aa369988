/*
 * Abstract binding for a layout with a header text view above a ListView of options, exposed as
 * public final fields set once in the constructor. inflate builds the broadcast organization
 * layout with the default binding component and casts the result, so that layout's binding must be
 * a subclass of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class FragmentBroadcastOrganizationBinding extends SimpleViewDataBinding {
    public final TextView headerView;
    public final ListView optionList;

    protected FragmentBroadcastOrganizationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerView, ListView optionList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.optionList = optionList;
    }

    /**
     * A null root with attachToRoot false returns the view without parent layout parameters; a
     * non-null root with true attaches it at once.
     */
    public static FragmentBroadcastOrganizationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentBroadcastOrganizationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_organization, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
