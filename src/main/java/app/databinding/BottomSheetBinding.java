/*
 * Holds the list and the cancel and done buttons of the submit-category bottom sheet layout; it
 * declares no variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public abstract class BottomSheetBinding extends SimpleViewDataBinding {
    public final RecyclerView list;
    public final Button cancelButton;
    public final Button doneButton;

    protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, Button cancelButton, Button doneButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the view is added to root at once; with false, root only supplies
        // layout parameters. The cast holds only if that layout's binding class extends this one.
        return (BottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_category_bottom, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
