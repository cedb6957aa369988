/*
 * Concrete binding that finds the summary and divisions views in an inflated layout and accepts
 * one variable, the event handler. The public constructor maps views by id into a three-slot
 * array. The private one passes slots 1 and 2 to the parent, clears the root's tag, registers this
 * binding on the root and requests a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.DivisionsView;

public class FragmentBroadcastSelectDivisionsBinding extends FragmentBroadcastDivisionsBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root view, which
     * is why the array has three slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.summary_view, 1);
        VIEW_IDS.put(R.id.divisions_view, 2);
    }

    public FragmentBroadcastSelectDivisionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentBroadcastSelectDivisionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (DivisionsView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Flags every value as changed so the first bind pass applies all of them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.eventHandler == variableId) {
            setHandler((Object) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHandler(Object handler) {
        mHandler = handler;
        // Bit 1 is the only dirty flag this class sets.
        markChanged(1, BR.eventHandler);
    }
}
