/*
 * Holds the branch dialog's title text, message text and button container as public final fields,
 * each found once by id when the binding is built. A binding comes either from the public
 * constructor, given an already inflated root, or from inflate, which inflates the branch dialog
 * layout and casts the binding the library returns.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class BranchDialogBinding extends SimpleViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is taken by the root, so the
     * three views fill slots 1 to 3.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final TextView title;
    public final TextView message;
    public final LinearLayout buttonContainer;

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.message, 2);
        VIEW_IDS.put(R.id.button_container, 3);
    }

    public BranchDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The count must be the highest slot in VIEW_IDS plus one. Here that is 4: the root plus
        // the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private BranchDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast relies on the slot numbers in VIEW_IDS. Slots 1 and 2 are both TextViews, so
        // swapping their ids would not fail but would swap title and message.
        title = (TextView) bindings[1];
        message = (TextView) bindings[2];
        buttonContainer = (LinearLayout) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static BranchDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (BranchDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.branch_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
