/*
 * Binds the manager broadcast list screen. The constructor finds the content frame, list and empty
 * view by id and hands them to the superclass. setVariable accepts two ids. The fragment id stores
 * the fragment under bit 1 and the accentColor id stores the colour under bit 2. bind acts only on
 * bit 2 and recolours the empty view's text, so setting the fragment changes no view here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class FragmentManagerBroadcastBinding extends ManagerBroadcastFragmentBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.content_view, 1);
        VIEW_IDS.put(R.id.list, 2);
        VIEW_IDS.put(R.id.empty_view, 3);
    }

    public FragmentManagerBroadcastBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root and slots 1 to 3 come from VIEW_IDS, in the order the
        // superclass arguments expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentManagerBroadcastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (RecyclerView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Forces the first bind to run with all bits set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.accentColor == variableId) {
            // The Integer is unboxed for the int setter, so a null value throws
            // NullPointerException.
            setAccentColor((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(1, BR.fragment);
    }

    @Override
    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
        // Bit 2 is separate from the fragment's bit 1, so bind can apply the colour without
        // looking at the fragment.
        markChanged(2, BR.accentColor);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 2) != 0) {
            // The int is used as an ARGB colour value, not as a resource id.
            emptyView.setTextColor(mAccentColor);
        }
    }
}
