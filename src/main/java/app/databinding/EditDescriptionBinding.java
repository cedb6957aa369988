/*
 * Binding for the edit-description screen, exposing only the EditText that holds the description.
 * It declares no bound variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class EditDescriptionBinding extends SimpleViewDataBinding {
    public final EditText descriptionText;

    protected EditDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
    }

    /**
     * Inflates the edit description fragment layout and casts the library's binding. A mismatch
     * throws ClassCastException.
     */
    public static EditDescriptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (EditDescriptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_description, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
