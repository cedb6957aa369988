/*
 * Binds one conversation summary row: VIEW_IDS maps avatar, title, date, message preview and
 * unread count to slots 1 to 5 of a six-slot array. The root in slot 0 is also passed to the
 * superclass, as a LinearLayout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.ConversationItemBinding;

public class ItemConversationSummaryBinding extends ConversationItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.title, 2);
        VIEW_IDS.put(R.id.date, 3);
        VIEW_IDS.put(R.id.message_preview, 4);
        VIEW_IDS.put(R.id.unread_count, 5);
    }

    public ItemConversationSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ItemConversationSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root must be a LinearLayout, or this cast throws ClassCastException; the same slot
        // is then cast to View to clear its tag.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
