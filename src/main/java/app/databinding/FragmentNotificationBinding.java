/*
 * Binds the notification list screen. The constructor finds the recycler view and a loading-more
 * progress bar. The adapter variable raises bit 1, and bind attaches that adapter to the recycler
 * view. The adapter must be the NotificationFragment's own adapter type, since setVariable casts
 * to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.notification.NotificationFragment;

public class FragmentNotificationBinding extends NotificationFragmentBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.recycler_view, 1);
        // Index 2 is the progress bar shown while more items load. This class never changes it.
        VIEW_IDS.put(R.id.loading_more, 2);
    }

    public FragmentNotificationBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the recycler view and the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (ProgressBar) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.adapter == variableId) {
            // A value of any other adapter type throws ClassCastException at this cast.
            setAdapter((NotificationFragment.NotificationAdapter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAdapter(NotificationFragment.NotificationAdapter adapter) {
        mAdapter = adapter;
        // Bit 1 is the only dirty bit this binding checks.
        markChanged(1, BR.adapter);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // A null adapter detaches the current one from the list.
            recyclerView.setAdapter(mAdapter);
        }
    }
}
