/*
 * Looks up the broadcast popup's headline, message, notification and loading views once and hands
 * them to BroadcastPopupBinding. It adds no variable handling of its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.BroadcastPopupBinding;

public class ActivityBroadcastPopupBinding extends BroadcastPopupBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.headline_text, 1);
        VIEW_IDS.put(R.id.message_text, 2);
        VIEW_IDS.put(R.id.notification_view, 3);
        VIEW_IDS.put(R.id.loading_view, 4);
    }

    public ActivityBroadcastPopupBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root is in slot 0, and the four VIEW_IDS entries are in slots 1 to 4.
        // The casts below must match the view types in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ActivityBroadcastPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (ProgressBar) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
