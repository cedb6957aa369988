/*
 * Holds the title and editable input of the profile edit text item layout, and inflates that
 * layout through the data binding library with the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class TextItemBinding extends SimpleViewDataBinding {
    public final TextView title;
    public final EditText input;

    protected TextItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, EditText input) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.input = input;
    }

    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The caller decides attachment: true adds the view to root, false uses root only for
        // layout parameters, and a null root gives neither.
        return (TextItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_edit_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
