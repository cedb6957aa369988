/*
 * Concrete ItemComposeBinding: the constructor maps the compose_actions view into slot 1 of a
 * two-slot array, with slot 0 kept for the root, passes that SegmentView to the parent, then
 * records the binding on the root and schedules a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.feed.SegmentView;

public class ViewCreateContentBarBinding extends ItemComposeBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.compose_actions, 1);
    }

    public ViewCreateContentBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ViewCreateContentBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SegmentView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
