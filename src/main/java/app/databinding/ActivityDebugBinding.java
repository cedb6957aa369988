/*
 * Looks up the debug screen's environment container, count text and three buttons once, and hands
 * them to FragmentDebugBinding. Its only variable is viewModel, which it stores and flags as
 * changed. This class does not override bind, so it draws nothing from that variable itself.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import databinding.FragmentDebugBinding;

public class ActivityDebugBinding extends FragmentDebugBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.environment_container, 1);
        VIEW_IDS.put(R.id.count_text, 2);
        VIEW_IDS.put(R.id.retry_button, 3);
        VIEW_IDS.put(R.id.crash_button, 4);
        VIEW_IDS.put(R.id.submit_button, 5);
    }

    public ActivityDebugBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root is at 0, and the five VIEW_IDS entries are at 1 to 5, in the order
        // the constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityDebugBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2], (Button) bindings[3], (Button) bindings[4], (Button) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            // Any object that is a ViewModel is accepted, and a value of another type fails the
            // cast with a ClassCastException.
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        markChanged(1, BR.viewModel);
    }
}
